/*
 * Local stand-in for the CITS server: vehicle registration, position and sensor uploads, event
 * confirmations, parking answers and the road-side events of each vehicle's area, over a websocket
 * (RFC 6455) on 127.0.0.1:8767, path /cits/<environment>. It starts with the events and parkings of
 * stubs/server/data/cits.json; tests add and remove events through putEvent/removeEvent. The
 * protocol is written down in tools/server-notes.md ("CITS").
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Keeps one running instance behind the synchronized start and stop, with an acceptor thread that
 * hands each socket to a daemon pool, where serve does the handshake, joins fragmented frames and
 * passes each whole message to onMessage. Event, parking and vehicle state is changed under the
 * server's lock, by onMessage and the test methods alike. Each session's sent map records the
 * event versions its socket holds, and sync compares it with the event table and the vehicle's
 * last position to send new versions and deletions. No event or deletion reaches a socket until it
 * has registered and reported an accepted position.
 */
public final class CitsServer {
    public static final int PORT = 8767;
    /** Events within this distance of a vehicle's last position are sent to it. */
    static final double AREA_METRES = 10_000;
    static final double PARKING_METRES = 5_000;
    private static final long FUTURE_MS = 60_000, TOO_OLD_MS = 5 * 60_000;
    private static final Gson GSON = new Gson();
    private static CitsServer running;

    private final ServerSocket server;
    private final Thread acceptor;
    private final ExecutorService pool;
    private final Set<Session> sessions = ConcurrentHashMap.newKeySet();
    private final Map<String, Event> events = new LinkedHashMap<>();
    private final List<JsonObject> parkings = new ArrayList<>();
    private final Map<String, Vehicle> vehicles = new LinkedHashMap<>();

    /** Starts the server once and returns it. */
    public static synchronized CitsServer start() {
        if (running == null) {
            try {
                running = new CitsServer(findData());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    /** Stops the server; its state is dropped, so the next start begins from the data file. */
    public static synchronized void stop() {
        if (running != null) {
            try {
                running.server.close();
                running.closeSockets();
                running.acceptor.join(2000);
            } catch (IOException | InterruptedException ignored) {
            }
            running.pool.shutdownNow();
            running = null;
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("CITS websocket on ws://127.0.0.1:" + PORT + "/cits/");
    }

    private static File findData() {
        String property = System.getProperty("localserver.data");
        if (property != null) return new File(property, "cits.json");
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File data = new File(dir, "stubs/server/data/cits.json");
            if (data.isFile()) return data;
        }
        throw new IllegalStateException("stubs/server/data/cits.json not found; set -Dlocalserver.data");
    }

    private CitsServer(File data) throws IOException {
        JsonObject content = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), UTF_8)).getAsJsonObject();
        for (JsonElement event : content.getAsJsonArray("events")) putEvent(expand(event.getAsJsonObject()));
        for (JsonElement parking : content.getAsJsonArray("parkings")) parkings.add(parking.getAsJsonObject());
        pool = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "local-server-cits");
            thread.setDaemon(true);
            return thread;
        });
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
        acceptor = new Thread(this::accept, "local-server-cits-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    // ------------------------------------------------------------------ state for tests

    /** Adds or replaces an event (give a replacement a higher "version") and sends it to the vehicles in its area. */
    public synchronized void putEvent(JsonObject event) {
        String id = event.getAsJsonObject("info").get("eventID").getAsString();
        Event old = events.get(id);
        events.put(id, new Event(event, old == null ? 0 : old.confirmations));
        for (Session session : sessions) sync(session);
    }

    /** Removes an event; vehicles that have it get an EventDeletion. */
    public synchronized void removeEvent(String eventID) {
        events.remove(eventID);
        for (Session session : sessions) sync(session);
    }

    public synchronized void putParking(JsonObject parking) {
        parkings.add(parking);
    }

    /** {"events":[{eventID,type,version,confirmations}],"vehicles":[{sessionID,vehicleInfo,positions,sensorSamples,latitude,longitude}]} */
    public synchronized JsonObject state() {
        JsonObject state = new JsonObject();
        JsonArray eventList = new JsonArray(), vehicleList = new JsonArray();
        for (Map.Entry<String, Event> entry : events.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("eventID", entry.getKey());
            item.addProperty("type", entry.getValue().json.get("type").getAsString());
            item.addProperty("version", entry.getValue().version());
            item.addProperty("confirmations", entry.getValue().confirmations);
            eventList.add(item);
        }
        for (Vehicle vehicle : vehicles.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("sessionID", vehicle.sessionID);
            item.add("vehicleInfo", vehicle.registration.get("vehicleInfo"));
            item.addProperty("positions", vehicle.positions);
            item.addProperty("sensorSamples", vehicle.sensorSamples);
            if (vehicle.position != null) {
                item.addProperty("latitude", vehicle.position[0]);
                item.addProperty("longitude", vehicle.position[1]);
            }
            vehicleList.add(item);
        }
        state.add("events", eventList);
        state.add("vehicles", vehicleList);
        return state;
    }

    /** Closes every open CITS socket, as a server restart would. */
    public void closeSockets() {
        for (Session session : sessions) {
            try {
                session.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ------------------------------------------------------------------ events and area

    private static final class Event {
        final JsonObject json;
        final double[] at;
        final long end;
        int confirmations;

        Event(JsonObject json, int confirmations) {
            this.json = json;
            this.confirmations = confirmations;
            at = position(json);
            JsonObject when = json.has("when") ? json.getAsJsonObject("when") : null;
            end = when != null && when.has("end") ? OffsetDateTime.parse(when.get("end").getAsString()).toInstant().toEpochMilli() : 0;
        }

        int version() {
            return json.has("version") ? json.get("version").getAsInt() : 0;
        }
    }

    /** The first Point of where.geojson (a FeatureCollection, a Feature or a Point), as {lat, lon}. */
    private static double[] position(JsonObject event) {
        JsonObject geo = event.getAsJsonObject("where").getAsJsonObject("geojson");
        if (geo.has("features")) geo = geo.getAsJsonArray("features").get(0).getAsJsonObject();
        if (geo.has("geometry")) geo = geo.getAsJsonObject("geometry");
        JsonArray coordinates = geo.getAsJsonArray("coordinates");
        return new double[]{coordinates.get(1).getAsDouble(), coordinates.get(0).getAsDouble()};
    }

    /** Data-file shorthand: "at":[lat,lon] becomes where.geojson, "minutes":n a when from now to n minutes on. */
    private static JsonObject expand(JsonObject event) {
        JsonObject where = event.has("where") ? event.getAsJsonObject("where") : new JsonObject();
        if (event.has("at")) {
            JsonArray at = event.remove("at").getAsJsonArray();
            where.add("geojson", featureCollection(at.get(0).getAsDouble(), at.get(1).getAsDouble()));
        }
        event.add("where", where);
        if (event.has("minutes")) {
            long now = System.currentTimeMillis();
            JsonObject when = new JsonObject();
            when.addProperty("start", Instant.ofEpochMilli(now).toString());
            when.addProperty("end", Instant.ofEpochMilli(now + event.remove("minutes").getAsLong() * 60_000).toString());
            event.add("when", when);
        }
        return event;
    }

    static JsonObject featureCollection(double lat, double lon) {
        JsonObject point = new JsonObject(), feature = new JsonObject(), collection = new JsonObject();
        JsonArray coordinates = new JsonArray();
        coordinates.add(lon);
        coordinates.add(lat);
        point.addProperty("type", "Point");
        point.add("coordinates", coordinates);
        feature.addProperty("type", "Feature");
        feature.add("geometry", point);
        feature.add("properties", new JsonObject());
        JsonArray features = new JsonArray();
        features.add(feature);
        collection.addProperty("type", "FeatureCollection");
        collection.add("features", features);
        return collection;
    }

    /**
     * Brings a session up to date: expired events are dropped, the vehicle gets each event of its
     * area in its latest version, and a deletion for each event it holds that is gone or out of area.
     */
    private synchronized void sync(Session session) {
        long now = System.currentTimeMillis();
        events.values().removeIf(event -> event.end > 0 && event.end < now);
        if (session.vehicle == null || session.vehicle.position == null) return;
        double[] at = session.vehicle.position;
        for (String id : new ArrayList<>(session.sent.keySet())) {
            Event event = events.get(id);
            if (event == null || LocalServer.dist(at[0], at[1], event.at[0], event.at[1]) > AREA_METRES) {
                session.sent.remove(id);
                session.send(deletion(id));
            }
        }
        for (Map.Entry<String, Event> entry : events.entrySet()) {
            Event event = entry.getValue();
            Integer sent = session.sent.get(entry.getKey());
            if ((sent == null || sent < event.version()) && LocalServer.dist(at[0], at[1], event.at[0], event.at[1]) <= AREA_METRES) {
                session.sent.put(entry.getKey(), event.version());
                session.send(event.json);
            }
        }
    }

    private static JsonObject deletion(String eventID) {
        JsonObject info = new JsonObject(), message = new JsonObject();
        info.addProperty("eventID", eventID);
        message.addProperty("type", "EventDeletion");
        message.add("info", info);
        return message;
    }

    private static JsonObject error(String type, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("type", "ErrorType");
        message.addProperty("errorType", type);
        message.addProperty("error", text);
        return message;
    }

    // ------------------------------------------------------------------ messages

    private static final class Vehicle {
        final String sessionID;
        JsonObject registration;
        double[] position;
        int positions, sensorSamples;

        Vehicle(String sessionID) {
            this.sessionID = sessionID;
        }
    }

    private synchronized void onMessage(Session session, String text) {
        JsonObject message;
        String type;
        try {
            message = JsonParser.parseString(text).getAsJsonObject();
            type = message.get("type").getAsString();
        } catch (RuntimeException unreadable) {
            session.send(error("ErrorJSONContents", "Not a JSON message with a type"));
            return;
        }
        switch (type) {
            case "DeviceRegistration":
            case "DeviceMetadataUpdate": {
                String id = message.get("sessionID").getAsString();
                session.vehicle = vehicles.computeIfAbsent(id, Vehicle::new);
                session.vehicle.registration = message;
                if (type.equals("DeviceRegistration")) {
                    JsonObject timestamp = new JsonObject();
                    timestamp.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
                    session.send(timestamp);
                    // A new socket starts with an empty list here, so ask which events the app still holds.
                    JsonObject syncList = new JsonObject();
                    syncList.addProperty("type", "EventSyncListRequest");
                    session.send(syncList);
                }
                return;
            }
            case "EventConfirmation": {
                Event event = events.get(message.get("eventID").getAsString());
                if (event != null) event.confirmations++;
                return;
            }
            case "Pong":
                return;
            case "ParkingsNearRequest":
                parkingsNear(session, message);
                return;
            case "ParkingRequest":
                parking(session, message);
                return;
            case "RouteRequest":
                route(session, message);
                return;
            default:
        }
        if (session.vehicle == null) {
            session.send(error("ErrorClientUnregistered", "Send DeviceRegistration first"));
            return;
        }
        if (type.equals("VehiclePosition")) {
            JsonObject point = message.getAsJsonObject("gpsPoint");
            double lat = point.get("latitude").getAsDouble(), lon = point.get("longitude").getAsDouble();
            long time = point.get("dateTimeUnixMs").getAsLong(), now = System.currentTimeMillis();
            if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
                session.send(error("ErrorPositionOutOfBounds", "Position out of bounds"));
            } else if (time > now + FUTURE_MS) {
                session.send(error("ErrorFuturePosition", "Position time lies in the future"));
            } else if (time < now - TOO_OLD_MS) {
                session.send(error("ErrorPositionTooOld", "Position is too old"));
            } else {
                session.vehicle.position = new double[]{lat, lon};
                session.vehicle.positions++;
                sync(session);
            }
        } else if (type.equals("motionSensorData")) {
            session.vehicle.sensorSamples += message.getAsJsonArray("data").size();
        } else if (type.equals("EventSyncRequest")) {
            // The app's list replaces what this socket has sent; sync then withdraws and adds the difference.
            session.sent.clear();
            for (JsonElement held : message.getAsJsonArray("events")) {
                JsonObject event = held.getAsJsonObject();
                session.sent.put(event.get("eventID").getAsString(), event.get("version").getAsInt());
            }
            sync(session);
        } else {
            session.send(error("ErrorJSONContents", "Unknown message type " + type));
        }
    }

    private JsonObject answer(String type, JsonObject request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("type", type);
        answer.add("requestID", request.get("requestID"));
        return answer;
    }

    private JsonArray parkingsNear(double lat, double lon, boolean onlyFree, boolean onlyFitting, Vehicle vehicle) {
        JsonArray found = new JsonArray();
        for (JsonObject parking : parkings) {
            double[] at = position(gateEvent(parking.getAsJsonArray("gates").get(0).getAsJsonObject().getAsJsonObject("where")));
            if (LocalServer.dist(lat, lon, at[0], at[1]) > PARKING_METRES) continue;
            if (onlyFree && parking.get("capacity").getAsInt() <= 0) continue;
            if (onlyFitting && vehicle != null && !fits(parking, vehicle.registration.getAsJsonObject("vehicleInfo"))) continue;
            found.add(parking);
        }
        return found;
    }

    private static JsonObject gateEvent(JsonObject where) {
        JsonObject wrapper = new JsonObject();
        wrapper.add("where", where);
        return wrapper;
    }

    private static boolean fits(JsonObject parking, JsonObject vehicle) {
        JsonObject limits = parking.has("limits") ? parking.getAsJsonObject("limits") : new JsonObject();
        return within(limits, "maxHeightM", vehicle, "vehicleHeight") && within(limits, "maxWidthM", vehicle, "vehicleWidth")
                && within(limits, "maxWeightKg", vehicle, "vehicleWeight");
    }

    private static boolean within(JsonObject limits, String limit, JsonObject vehicle, String size) {
        return !limits.has(limit) || limits.get(limit).getAsDouble() <= 0 || vehicle.get(size).getAsDouble() <= limits.get(limit).getAsDouble();
    }

    private void parkingsNear(Session session, JsonObject request) {
        JsonObject answer = answer("ParkingsNearResponse", request);
        answer.add("parkings", parkingsNear(request.get("latitude").getAsDouble(), request.get("longitude").getAsDouble(),
                request.get("onlyFreeParkings").getAsBoolean(), request.get("onlyFittingParkings").getAsBoolean(), session.vehicle));
        session.send(answer);
    }

    private void parking(Session session, JsonObject request) {
        for (JsonObject parking : parkings) {
            if (parking.get("ID").getAsString().equals(request.get("parkingID").getAsString())) {
                JsonObject answer = answer("ParkingResponse", request);
                answer.add("parking", parking);
                session.send(answer);
                return;
            }
        }
        session.send(error("ErrorJSONContents", "Unknown parking " + request.get("parkingID")));
    }

    /** A straight car leg at 50 km/h from start to end, with the parkings near the end when asked for. */
    private void route(Session session, JsonObject request) {
        JsonArray start = request.getAsJsonArray("start"), end = request.getAsJsonArray("end");
        double fromLat = start.get(0).getAsDouble(), fromLon = start.get(1).getAsDouble();
        double toLat = end.get(0).getAsDouble(), toLon = end.get(1).getAsDouble();
        double metres = LocalServer.dist(fromLat, fromLon, toLat, toLon);
        long seconds = Math.round(metres / (50 / 3.6));
        JsonObject times = new JsonObject();
        times.addProperty("optimal", seconds);
        times.addProperty("real", seconds);
        times.addProperty("typical", seconds);
        JsonObject line = new JsonObject();
        JsonArray points = new JsonArray();
        points.add(GSON.toJsonTree(new double[]{fromLon, fromLat}));
        points.add(GSON.toJsonTree(new double[]{toLon, toLat}));
        line.addProperty("type", "LineString");
        line.add("coordinates", points);
        JsonObject leg = new JsonObject();
        leg.addProperty("mode", "car");
        leg.add("visualization", line);
        leg.addProperty("distance", metres);
        leg.add("travelTimes", times);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        long now = System.currentTimeMillis();
        JsonObject route = new JsonObject();
        route.add("travelTimes", times);
        route.addProperty("distance", metres);
        route.addProperty("departureTime", Instant.ofEpochMilli(now).toString());
        route.addProperty("arrivalTime", Instant.ofEpochMilli(now + seconds * 1000).toString());
        route.add("legs", legs);
        JsonObject answer = answer("RouteResponse", request);
        answer.add("route", route);
        if (request.get("includeParkings").getAsBoolean()) {
            answer.add("parkings", parkingsNear(toLat, toLon, request.get("onlyFreeParkings").getAsBoolean(),
                    request.get("onlyFittingParkings").getAsBoolean(), session.vehicle));
        }
        session.send(answer);
    }

    // ------------------------------------------------------------------ websocket

    private final class Session {
        final Socket socket;
        final OutputStream out;
        final Map<String, Integer> sent = new HashMap<>();
        Vehicle vehicle;
        /** Answers go out the way the app sends: gzip in binary frames, or text. */
        volatile boolean gzip;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(JsonObject message) {
            try {
                byte[] payload = message.toString().getBytes(UTF_8);
                if (gzip) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (GZIPOutputStream zip = new GZIPOutputStream(bytes)) {
                        zip.write(payload);
                    }
                    WebSocketFrames.write(out, 2, bytes.toByteArray());
                } else {
                    WebSocketFrames.write(out, 1, payload);
                }
            } catch (IOException closed) {
                // The reader sees the closed socket and ends the session.
            }
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                pool.execute(() -> serve(socket));
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Session session = null;
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            if (!WebSocketFrames.handshake(in, out, "GET /cits/")) return;
            session = new Session(s);
            sessions.add(session);
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            int messageOpcode = 0;
            for (WebSocketFrames.Frame frame = WebSocketFrames.read(in); frame != null; frame = WebSocketFrames.read(in)) {
                byte[] payload = frame.payload;
                int opcode = frame.opcode;
                if (opcode == 8) {
                    WebSocketFrames.write(out, 8, new byte[0]);
                    return;
                }
                if (opcode == 9) {
                    WebSocketFrames.write(out, 10, payload);
                    continue;
                }
                if (opcode == 1 || opcode == 2) {
                    messageOpcode = opcode;
                    message.reset();
                } else if (opcode != 0) {
                    continue;
                }
                message.write(payload);
                if (!frame.fin) continue;
                byte[] data = message.toByteArray();
                session.gzip = messageOpcode == 2;
                onMessage(session, new String(session.gzip ? gunzip(data) : data, UTF_8));
            }
        } catch (Exception closed) {
            // The app closed the socket or the server stopped.
        } finally {
            if (session != null) sessions.remove(session);
        }
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return in.readAllBytes();
        }
    }
}
