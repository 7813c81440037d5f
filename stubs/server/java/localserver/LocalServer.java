/*
 * Local stand-in for the app's servers: config, report feeds, legacy app-service, reports API, road
 * info, FCD, coverage, LBA, weather, autocomplete, location info, ETA share (HTTP and socket.io),
 * route service, traffic and traffic tiles. It keeps what the app posts in memory and answers from
 * that, from the request and from the small data files in stubs/server/data. The endpoints are
 * listed in tools/server-notes.md.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class LocalServer {
    public static final int PORT = 8765;
    /** The JDK server cannot hand a connection over to a websocket, so socket.io listens here. */
    public static final int SOCKET_IO_PORT = 8766;

    private static final long MINUTE = 60_000L;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final int[] INCIDENT_TYPES = {0, 1, 2, 4, 5, 6, 7, 8, 9, 13, 15, 16, 17};
    private static LocalServer running;

    private final File dataDir;
    private final HttpServer http;
    private final ServerSocket socketIo;
    private final Thread socketIoAcceptor;
    private final ExecutorService pool;
    private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();

    private final List<Road> roads = new ArrayList<>();
    private final List<String[]> addresses = new ArrayList<>();
    private final JsonObject weather;
    private final JsonArray lbas, pois, trajects;

    // What the app has posted
    private final Map<String, Report> reports = new LinkedHashMap<>();
    private final List<Report> trapHistory = new ArrayList<>();
    private final Map<Long, JsonObject> cams = new LinkedHashMap<>();
    private final Map<Long, String> camOwners = new HashMap<>();
    private final Map<Long, Integer> camRemovalVotes = new HashMap<>();
    private final List<long[]> revisionNumbers = new ArrayList<>();
    private final Map<Long, JsonObject> revisions = new HashMap<>();
    private final Map<String, Sighting> lastSighting = new HashMap<>();
    private final List<Sighting> trail = new ArrayList<>();
    private final Map<String, double[]> jamHistory = new HashMap<>();
    private final Map<String, Integer> lbaGrants = new HashMap<>();
    private final Map<String, JsonObject> etas = new HashMap<>();
    private long nextCamId = 1_000_000L;
    private int nextReportId = 1;

    /** Starts the server once, on 127.0.0.1:8765 (socket.io on 8766), and returns it. */
    public static synchronized LocalServer start() {
        if (running == null) {
            try {
                running = new LocalServer(findDataDir());
                CitsServer.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    /** Stops the running server; its state is dropped, so the next start begins empty. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            try {
                running.socketIo.close();
                for (Socket socket : running.sockets) socket.close();
                // The port is only free again once the accepting thread has left accept().
                running.socketIoAcceptor.join(2000);
            } catch (IOException | InterruptedException ignored) {
            }
            running.pool.shutdownNow();
            running = null;
            CitsServer.stop();
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("Local server on http://127.0.0.1:" + PORT + ", ETA socket.io on port " + SOCKET_IO_PORT);
    }

    private static File findDataDir() {
        String property = System.getProperty("localserver.data");
        if (property != null) return new File(property);
        List<File> roots = new ArrayList<>();
        roots.add(new File("").getAbsoluteFile());
        try {
            roots.add(new File(LocalServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
        }
        for (File root : roots) {
            for (File dir = root; dir != null; dir = dir.getParentFile()) {
                File data = new File(dir, "stubs/server/data");
                if (data.isDirectory()) return data;
            }
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dlocalserver.data");
    }

    private LocalServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        for (JsonElement road : readJson("roads.json").getAsJsonArray()) roads.add(new Road(road.getAsJsonObject()));
        for (String line : Files.readAllLines(new File(dataDir, "addresses.txt").toPath(), UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) addresses.add(line.split("\t"));
        }
        weather = readJson("weather.json").getAsJsonObject();
        lbas = readJson("lba.json").getAsJsonArray();
        pois = readJson("pois.json").getAsJsonArray();
        trajects = readJson("traject.json").getAsJsonArray();

        pool = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "local-server");
            thread.setDaemon(true);
            return thread;
        });
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, PORT), 0);
        handle("/config/", this::config);
        handle("/report-data/", this::reportData);
        handle("/reports-road-works/", this::roadWorks);
        handle("/traject/", this::traject);
        handle("/hotspot-data", this::hotspots);
        handle("/traveltimes/", this::travelTimes);
        handle("/app-service", this::appService);
        handle("/reports-prod", this::reportsApi);
        handle("/road-and-max-speed/", this::roadInfo);
        handle("/fcd/", this::fcd);
        handle("/coverage-service", this::coverage);
        handle("/lba-", this::lba);
        handle("/weather-alert", this::weatherAlert);
        handle("/autocomplete-api", this::autocomplete);
        handle("/location-info", this::locationInfo);
        handle("/eta-api", this::eta);
        handle("/route-service/", this::routeService);
        handle("/lbs/v3/traffic", this::traffic);
        handle("/traffic-overlay/", this::trafficTile);
        AccountsHandler.register(http);
        ParkingHandler.register(http, dataDir);
        FlisterHandler.register(http, dataDir);
        http.setExecutor(pool);
        http.start();
        socketIo = new ServerSocket();
        socketIo.setReuseAddress(true);
        socketIo.bind(new InetSocketAddress(loopback, SOCKET_IO_PORT));
        socketIoAcceptor = new Thread(this::acceptSocketIo, "local-server-socket.io");
        socketIoAcceptor.setDaemon(true);
        socketIoAcceptor.start();
    }

    private interface Handler {
        void handle(HttpExchange exchange, String rest) throws Exception;
    }

    private void handle(String prefix, Handler handler) {
        http.createContext(prefix, exchange -> {
            try {
                String rest = exchange.getRequestURI().getPath().substring(prefix.length());
                synchronized (this) {
                    handler.handle(exchange, rest.startsWith("/") ? rest.substring(1) : rest);
                }
            } catch (Throwable e) {
                try {
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
                } catch (IOException ignored) {
                }
            } finally {
                exchange.close();
            }
        });
    }

    // ------------------------------------------------------------------ config

    private void config(HttpExchange ex, String file) throws IOException {
        JsonObject body;
        File source;
        if (file.equals("config.json")) {
            source = new File(dataDir, file);
            body = readJson(file).getAsJsonObject();
            // Each FCD project names a road stretch; the app matches precision-7 geohashes.
            JsonArray projects = new JsonArray();
            for (JsonElement element : body.has("fcd") ? body.getAsJsonArray("fcd") : new JsonArray()) {
                JsonObject project = element.getAsJsonObject().deepCopy();
                Road road = roadNamed(str(project, "road"));
                JsonArray cells = new JsonArray();
                if (road != null) {
                    for (String cell : cellsAlong(road.line(num(project, "from_km"), num(project, "to_km")), 7)) cells.add(cell);
                }
                project.add("GEOHASHES", cells);
                projects.add(project);
            }
            body.addProperty("fcd", projects.toString());
        } else if (file.matches("config-[a-z]+\\.json")) {
            source = new File(dataDir, "config-lang.json");
            JsonObject languages = readJson("config-lang.json").getAsJsonObject();
            String language = file.substring(7, file.length() - 5);
            body = languages.has(language) ? languages.getAsJsonObject(language) : languages.getAsJsonObject("en");
        } else {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        if (notModified(ex, source.lastModified())) return;
        json(ex, 200, body);
    }

    /** Answers 304 when the app's copy (If-Modified-Since) is at least as new as the source. */
    private boolean notModified(HttpExchange ex, long lastModified) throws IOException {
        String since = ex.getRequestHeaders().getFirst("If-Modified-Since");
        ex.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(
                ZonedDateTime.ofInstant(new Date(lastModified).toInstant(), ZoneOffset.UTC)));
        try {
            if (since != null && ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli() >= lastModified / 1000 * 1000) {
                send(ex, 304, "text/plain", null);
                return true;
            }
        } catch (RuntimeException unreadableDate) {
            // An unreadable date asks for the file.
        }
        return false;
    }

    // ------------------------------------------------------------------ feeds

    private void reportData(HttpExchange ex, String country) throws IOException {
        country = country.replace("-citrus", "");
        JsonObject feed = new JsonObject();
        JsonArray traps = new JsonArray(), incidents = new JsonArray(), jams = new JsonArray();
        for (Report report : liveReports()) {
            if (!report.country.equals(country)) continue;
            if (report.kind.equals("trap")) traps.add(trapEntry(report, false));
            else if (report.kind.equals("incident")) incidents.add(incidentEntry(report));
        }
        for (Jam jam : jams()) {
            if (jam.road.country.equals(country)) jams.add(jamEntry(jam));
        }
        feed.add("fl", traps);
        feed.add("i", incidents);
        feed.add("v", jams);
        gzipJson(ex, feed);
    }

    private void roadWorks(HttpExchange ex, String country) throws IOException {
        JsonArray works = new JsonArray();
        for (Report report : liveReports()) {
            if (report.kind.equals("roadworks") && report.country.equals(country)) works.add(incidentEntry(report));
        }
        gzipJson(ex, works);
    }

    private void traject(HttpExchange ex, String country) throws IOException {
        if (notModified(ex, new File(dataDir, "traject.json").lastModified())) return;
        JsonArray sections = new JsonArray();
        for (JsonElement element : trajects) {
            JsonObject data = element.getAsJsonObject();
            Road road = roadNamed(str(data, "road"));
            if (road == null || !country.equals(str(data, "country"))) continue;
            double from = num(data, "from_km"), to = num(data, "to_km");
            List<double[]> line = road.line(from, to);
            JsonArray path = lonLatPairs(line), cells = new JsonArray(), segments = new JsonArray();
            for (String cell : cellsAlong(line, 5)) cells.add(cell);
            JsonObject section = new JsonObject();
            section.addProperty("i", str(data, "id"));
            section.addProperty("w", road.name);
            section.addProperty("r", road.stretch(from, to));
            section.addProperty("l", to - from);
            section.addProperty("m", (int) num(data, "speed"));
            section.addProperty("n", (int) num(data, "night"));
            section.add("c", path);
            section.add("g", cells);
            JsonObject segment = new JsonObject();
            segment.add("c", path);
            segment.addProperty("m", (int) num(data, "speed"));
            segment.addProperty("n", (int) num(data, "night"));
            segments.add(segment);
            section.add("s", segments);
            section.addProperty("avg", "true");
            sections.add(section);
        }
        JsonObject body = new JsonObject();
        body.add(country, sections);
        gzipJson(ex, body);
    }

    /** Police hotspots are the places where speed traps were reported, counted per road kilometre. */
    private void hotspots(HttpExchange ex, String rest) throws IOException {
        Map<String, JsonObject> spots = new LinkedHashMap<>();
        for (Report trap : trapHistory) {
            Hit hit = nearestRoad(trap.lat, trap.lon, 2000, trap.road);
            String key = hit != null ? hit.road.name + "@" + (int) hit.km : geohash(trap.lat, trap.lon, 6);
            JsonObject spot = spots.get(key);
            if (spot == null) {
                spot = new JsonObject();
                spot.addProperty("id", spots.size() + 1);
                spot.addProperty("road", hit != null ? hit.road.name : trap.road);
                if (hit != null) spot.addProperty("hmp", Math.round((hit.road.hm0 + (int) hit.km + 0.5) * 10) / 10.0);
                double[] at = hit != null ? hit.road.at((int) hit.km + 0.5) : new double[]{trap.lat, trap.lon};
                spot.addProperty("la", at[0]);
                spot.addProperty("lo", at[1]);
                spot.addProperty("r", trap.street);
                spot.addProperty("c", hit != null ? hit.road.placeAt(hit.km) : "");
                spot.addProperty("cc", trap.country);
                spot.addProperty("geo", geohash(at[0], at[1], 5));
                spot.addProperty("count", 0);
                spots.put(key, spot);
            }
            spot.addProperty("count", spot.get("count").getAsInt() + trap.count);
        }
        JsonArray body = new JsonArray();
        spots.values().forEach(body::add);
        gzipJson(ex, body);
    }

    /** Travel times along the Belgian roads: free-flow time plus the delay of the jams on them. */
    private void travelTimes(HttpExchange ex, String language) throws IOException {
        JsonArray records = new JsonArray();
        double jamMeters = 0;
        List<Jam> jams = jams();
        for (Jam jam : jams) if (jam.road.country.equals("be")) jamMeters += (jam.to - jam.from) * 1000;
        for (Road road : roads) {
            if (!road.country.equals("be")) continue;
            double free = 0, delay = 0;
            for (int i = 1; i < road.km.length; i++) free += (road.km[i] - road.km[i - 1]) / road.speedAt(road.km[i]) * 3600;
            for (Jam jam : jams) if (jam.road == road) delay += jam.delaySeconds();
            JsonObject record = new JsonObject();
            // TravelTimeParser reads the from-name under TN and the to-name under FN.
            record.addProperty("TN", road.places[0]);
            record.addProperty("FN", road.places[road.places.length - 1]);
            record.addProperty("TA", Math.round(free + delay));
            record.addProperty("TD", Math.round(free));
            record.addProperty("DS", Math.round(free + 2 * delay));
            record.addProperty("I", Math.abs(road.name.hashCode()));
            record.addProperty("FLT", road.pts[0][0]);
            record.addProperty("FLG", road.pts[0][1]);
            records.add(record);
        }
        JsonObject body = new JsonObject();
        body.addProperty("Barometer", Math.round(jamMeters / 1000));
        body.addProperty("TotalLength", Math.round(jamMeters));
        body.add("Records", records);
        gzipJson(ex, body);
    }

    // ------------------------------------------------------------------ legacy app-service

    private void appService(HttpExchange ex, String rest) throws IOException {
        if (rest.startsWith("revision/")) {
            JsonObject revision = revisions.get(Long.parseLong(rest.substring(9)));
            if (revision == null) send(ex, 404, "text/plain", new byte[0]);
            else json(ex, 200, revision);
            return;
        }
        String bits = query(ex.getRequestURI().getRawQuery()).getOrDefault("q", "");
        if (!isBits(bits)) {
            text(ex, 400, "false");
            return;
        }
        String[] parts = unbits(bits).split("&");
        Map<String, String> args = new HashMap<>();
        for (int i = 1; i < parts.length; i++) {
            int split = parts[i].indexOf('=');
            if (split > 0) args.put(parts[i].substring(0, split), parts[i].substring(split + 1));
        }
        String device = args.getOrDefault("deviceid", "");
        switch (parts[0]) {
            case "getSpeedcamRevisions": {
                long known = parseLong(args.get("versie"), 0);
                JsonArray updates = new JsonArray();
                for (long[] number : revisionNumbers) {
                    if (number[0] <= known) continue;
                    JsonObject update = new JsonObject();
                    update.addProperty("link", baseUrl(ex) + "/app-service/revision/" + number[0]);
                    update.addProperty("version", String.valueOf(number[0]));
                    updates.add(update);
                }
                // The app keeps asking while an answer holds "updates", so none are named when nothing is newer.
                JsonObject body = new JsonObject();
                if (updates.size() > 0) body.add("updates", updates);
                json(ex, 200, body);
                return;
            }
            case "addSpeedcam": {
                Double lat = parseDouble(args.get("lat")), lon = parseDouble(args.get("long"));
                if (lat == null || lon == null) {
                    text(ex, 200, "false");
                    return;
                }
                JsonObject cam = new JsonObject();
                cam.addProperty("id", nextCamId++);
                camOwners.put(cam.get("id").getAsLong(), device);
                fillCam(cam, lat, lon, args);
                cams.put(cam.get("id").getAsLong(), cam);
                addRevision("new", cam);
                text(ex, 200, "true");
                return;
            }
            case "editSpeedcam": {
                JsonObject cam = cams.get(parseLong(args.get("recordid"), -1));
                if (cam == null) {
                    text(ex, 200, "false");
                    return;
                }
                Double lat = parseDouble(args.get("lat")), lon = parseDouble(args.get("long"));
                fillCam(cam, lat != null ? lat : cam.get("latitude").getAsDouble(), lon != null ? lon : cam.get("longitude").getAsDouble(), args);
                addRevision("edit", cam);
                text(ex, 200, "true");
                return;
            }
            case "removeSpeedcam":
            case "rateSpeedcam": {
                long id = parseLong(args.get("recordid"), -1);
                if (!cams.containsKey(id)) {
                    text(ex, 200, "false");
                    return;
                }
                // The owner removes a camera at once; "not seen" votes of others remove it at three.
                boolean vote = parts[0].equals("removeSpeedcam") || "off".equals(args.get("seen"));
                int votes = camRemovalVotes.merge(id, vote ? 1 : 0, Integer::sum);
                if (parts[0].equals("removeSpeedcam") && device.equals(camOwners.get(id)) || votes >= 3) {
                    cams.remove(id);
                    addRevision("removed", new JsonPrimitive(String.valueOf(id)));
                }
                text(ex, 200, "true");
                return;
            }
            case "reportFlitser": {
                Road road = roadNamed(args.get("snelweg"));
                Double hmp = parseDouble(args.get("hmpaal"));
                boolean onRoad = road != null && hmp != null && hmp >= road.hm0 && hmp <= road.hm0 + road.km[road.km.length - 1];
                double[] at = onRoad ? road.at(hmp - road.hm0) : null;
                Double userLat = parseDouble(args.get("latuser")), userLon = parseDouble(args.get("longuser"));
                if (at == null && userLat != null && userLon != null) at = new double[]{userLat, userLon};
                if (at == null) {
                    text(ex, 200, "false");
                    return;
                }
                Report trap = addTrap(at[0], at[1], road != null ? road.name : null, null, device, directionWindow(at, road, args.get("richting")));
                trap.direction = args.get("richting");
                text(ex, 200, "true");
                return;
            }
            case "rateSpeedtrap": {
                Report trap = reports.get(args.get("flitserid"));
                if (trap == null || !trap.kind.equals("trap")) {
                    text(ex, 200, "false");
                    return;
                }
                if ("on".equals(args.get("rate"))) {
                    trap.count++;
                    trap.updated = System.currentTimeMillis();
                } else if (--trap.count <= 0) {
                    reports.remove(trap.id);
                }
                text(ex, 200, "true");
                return;
            }
            case "getFlitsersHistory": {
                String day = args.getOrDefault("date", "");
                String country = args.getOrDefault("landcode", "");
                JsonArray body = new JsonArray();
                for (Report trap : trapHistory) {
                    if (trap.day.equals(day) && trap.country.equals(country)) body.add(trapEntry(trap, true));
                }
                json(ex, 200, body);
                return;
            }
            default:
                text(ex, 400, "false");
        }
    }

    private void fillCam(JsonObject cam, double lat, double lon, Map<String, String> args) {
        Hit hit = nearestRoad(lat, lon, 2000, null);
        String country = args.get("country_code");
        if (country == null || country.equals("unknown") || country.equals("null")) country = hit != null ? hit.road.country : "unknown";
        cam.addProperty("latitude", lat);
        cam.addProperty("longitude", lon);
        Long type = parseLongOrNull(args.get("type_id"));
        if (type != null || !cam.has("type_id")) cam.addProperty("type_id", type != null ? type : 0);
        cam.addProperty("geohash", geohash(lat, lon, 5));
        cam.addProperty("street", hit != null ? hit.road.name : orEmpty(nearestAddress(lat, lon, 5000)));
        cam.addProperty("city", hit != null ? hit.road.placeAt(hit.km) : "");
        cam.addProperty("country_code", country);
        Long bearing1 = parseLongOrNull(args.get("bearing1")), bearing2 = parseLongOrNull(args.get("bearing2"));
        cam.add("bearing1", bearing1 != null ? new JsonPrimitive(bearing1) : JsonNull.INSTANCE);
        cam.add("bearing2", bearing2 != null ? new JsonPrimitive(bearing2) : JsonNull.INSTANCE);
    }

    /** Each change is its own revision; numbers look like yyyyMMddHHmmssSSS and only grow. */
    private void addRevision(String section, JsonElement item) {
        long number = Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
        if (!revisionNumbers.isEmpty()) number = Math.max(number, revisionNumbers.get(revisionNumbers.size() - 1)[0] + 1);
        JsonObject revision = new JsonObject();
        JsonArray items = new JsonArray();
        items.add(item.deepCopy());
        revision.add(section, items);
        revisionNumbers.add(new long[]{number});
        revisions.put(number, revision);
    }

    // ------------------------------------------------------------------ reports API

    private void reportsApi(HttpExchange ex, String incidentId) throws IOException {
        JsonObject result = new JsonObject();
        String authorization = ex.getRequestHeaders().getFirst("Authorization");
        JsonObject request = jsonBody(ex);
        JsonObject report = object(request, "report");
        if (authorization == null || authorization.isEmpty()) {
            result.addProperty("status", "unauthorized");
            json(ex, 401, result);
            return;
        }
        if (!incidentId.isEmpty()) {
            Report incident = reports.get(incidentId);
            if (incident == null || report == null || !report.has("seen")) {
                result.addProperty("status", "badrequest");
                json(ex, incident == null ? 404 : 400, result);
                return;
            }
            if (report.get("seen").getAsBoolean()) {
                incident.seen++;
                incident.updated = System.currentTimeMillis();
            } else if (++incident.notSeen > incident.seen + 1) {
                reports.remove(incidentId);
            }
            result.addProperty("status", "success");
            json(ex, 200, result);
            return;
        }
        if (report == null || !report.has("latitude") || !report.has("longitude") || !report.has("type_id")) {
            result.addProperty("status", "badrequest");
            json(ex, 400, result);
            return;
        }
        double lat = num(report, "latitude"), lon = num(report, "longitude");
        int type = (int) num(report, "type_id");
        String device = str(object(request, "user"), "uid");
        Hit hit = nearestRoad(lat, lon, 2000, str(report, "road"));
        String country = str(report, "country_code");
        if (country == null || country.equals("unknown")) country = hit != null ? hit.road.country : "unknown";
        Report created;
        if (isIncidentType(type)) {
            created = null;
            for (Report other : liveReports()) {
                if (other.type == type && !other.kind.equals("trap") && dist(lat, lon, other.lat, other.lon) < 300) created = other;
            }
            if (created == null) {
                created = newReport(type == 1 ? "roadworks" : "incident", lat, lon, country, device);
                created.type = type;
                created.road = str(report, "road") != null ? str(report, "road") : hit != null ? hit.road.name : "";
                created.street = str(report, "direction") != null ? str(report, "direction") : hit != null ? hit.road.placeAt(hit.km) : orEmpty(nearestAddress(lat, lon, 5000));
                created.description = str(report, "description") != null ? str(report, "description") : str(report, "freetext");
                // The app alerts on an incident only with its bearing: the posted one, else the reporter's last heading.
                JsonObject user = object(request, "user");
                JsonArray path = user != null && user.has("gps_path") ? user.getAsJsonArray("gps_path") : new JsonArray();
                if (report.has("bearing1")) created.bearing1 = report.get("bearing1");
                else if (path.size() >= 2) {
                    JsonArray from = path.get(path.size() - 2).getAsJsonArray(), to = path.get(path.size() - 1).getAsJsonArray();
                    created.bearing1 = new JsonPrimitive(Math.round(bearing(from.get(1).getAsDouble(), from.get(0).getAsDouble(), to.get(1).getAsDouble(), to.get(0).getAsDouble())));
                }
                if (report.has("bearing2")) created.bearing2 = report.get("bearing2");
                // A road closure closes its road for 500 m either side of the reported place.
                if (type == 16 && hit != null) created.path = latLonPairs(hit.road.line(hit.km - 0.5, hit.km + 0.5));
            } else {
                created.seen++;
                created.updated = System.currentTimeMillis();
            }
        } else if (report.has("max_speed") && num(report, "max_speed") > 0) {
            if (hit == null) {
                result.addProperty("status", "badrequest");
                json(ex, 400, result);
                return;
            }
            // A maximum-speed report corrects the road's speed for two kilometres around it.
            hit.road.override = new double[]{hit.km - 1, hit.km + 1, num(report, "max_speed")};
            result.addProperty("status", "success");
            json(ex, 200, result);
            return;
        } else {
            // The bearing window of the direction the driver chose: one bearing, or two for both directions.
            created = addTrap(lat, lon, str(report, "road"), str(report, "direction"), device,
                    new JsonElement[]{report.has("bearing1") ? report.get("bearing1") : JsonNull.INSTANCE, report.has("bearing2") ? report.get("bearing2") : JsonNull.INSTANCE});
        }
        result.addProperty("status", "success");
        result.addProperty("id", created.id);
        json(ex, 200, result);
    }

    private static boolean isIncidentType(int type) {
        for (int known : INCIDENT_TYPES) if (known == type) return true;
        return false;
    }

    private Report newReport(String kind, double lat, double lon, String country, String device) {
        Report report = new Report();
        report.id = kind.substring(0, 1) + nextReportId++;
        report.kind = kind;
        report.lat = lat;
        report.lon = lon;
        report.country = country;
        report.device = device;
        report.created = report.updated = System.currentTimeMillis();
        report.day = new SimpleDateFormat("d-M-yyyy").format(new Date(report.created));
        reports.put(report.id, report);
        return report;
    }

    /**
     * The bearing window of a trap reported on a hectometre post: richting 1 heads towards the road's first place,
     * 2 towards its last (richting_1 and richting_2 of the app's road list), 0 both ways.
     */
    private JsonElement[] directionWindow(double[] at, Road road, String richting) {
        Hit hit = road != null ? road.project(at[0], at[1]) : null;
        JsonElement[] window = {JsonNull.INSTANCE, JsonNull.INSTANCE};
        if (hit == null || richting == null) return window;
        JsonPrimitive along = new JsonPrimitive(Math.round(hit.bearing) % 360), against = new JsonPrimitive(Math.round(hit.bearing + 180) % 360);
        if (richting.equals("1")) window[0] = against;
        if (richting.equals("2")) window[0] = along;
        if (richting.equals("0")) window = new JsonElement[]{along, against};
        return window;
    }

    /** A trap within 500 m of a live one on the same road confirms it; otherwise it is new, alerted within its bearing window. */
    private Report addTrap(double lat, double lon, String roadName, String street, String device, JsonElement[] window) {
        Hit hit = nearestRoad(lat, lon, 2000, roadName);
        for (Report trap : liveReports()) {
            if (trap.kind.equals("trap") && dist(lat, lon, trap.lat, trap.lon) < 500) {
                trap.count++;
                trap.updated = System.currentTimeMillis();
                return trap;
            }
        }
        Report trap = newReport("trap", lat, lon, hit != null ? hit.road.country : "unknown", device);
        trap.road = roadName != null ? roadName : hit != null ? hit.road.name : orEmpty(nearestAddress(lat, lon, 5000));
        trap.street = street != null ? street : hit != null ? hit.road.placeAt(hit.km) : "";
        trap.hmp = hit != null ? String.format(Locale.US, "%.1f", hit.road.hm0 + hit.km) : null;
        trap.speedLimit = hit != null ? (int) hit.road.speedAt(hit.km) : null;
        trap.bearing1 = window[0];
        trap.bearing2 = window[1];
        trapHistory.add(trap);
        return trap;
    }

    /** Drops incidents after 3 hours, road works after a day and speed traps after 2 hours without news. */
    private List<Report> liveReports() {
        long now = System.currentTimeMillis();
        reports.values().removeIf(report -> now - report.updated > MINUTE * (report.kind.equals("trap") ? 120 : report.kind.equals("roadworks") ? 1440 : 180));
        return new ArrayList<>(reports.values());
    }

    private static JsonArray trapEntry(Report trap, boolean history) {
        JsonArray values = new JsonArray(), texts = new JsonArray(), entry = new JsonArray();
        values.add(trap.id);
        if (history && trap.country.equals("nl")) {
            // SpeedTrapVersionParser's hectometre-post layout for the Netherlands.
            values.add(JsonNull.INSTANCE);
            values.add(trap.lat);
            values.add(trap.lon);
            values.add(trap.count);
            values.add(0);
        } else {
            values.add(trap.lat);
            values.add(trap.lon);
            // The bearing window the app alerts within (SpeedTrap.latitude/longitude).
            values.add(trap.bearing1);
            values.add(trap.bearing2);
            values.add(trap.count);
        }
        values.add(trap.speedLimit);
        values.add(trap.country);
        if (history) values.add(JsonNull.INSTANCE);
        // The time it was last reported, "HH:mm".
        values.add(new SimpleDateFormat("HH:mm").format(new Date(trap.updated)));
        if (history && trap.country.equals("nl")) values.add(trap.count > 1 ? 1 : 0);
        texts.add(trap.road);
        texts.add((trap.hmp != null ? "hmp " + trap.hmp + " " : "") + (trap.street != null ? trap.street : ""));
        texts.add(trap.speedLimit != null ? trap.speedLimit + " km/h" : "");
        entry.add(values);
        entry.add(texts);
        return entry;
    }

    private static JsonArray incidentEntry(Report incident) {
        JsonArray values = new JsonArray(), texts = new JsonArray(), entry = new JsonArray();
        values.add(incident.id);
        values.add(geohash(incident.lat, incident.lon, 5));
        values.add(incident.lat);
        values.add(incident.lon);
        values.add(incident.bearing1);
        values.add(incident.seen >= 2 ? 1 : 0);
        values.add(incident.type);
        values.add(new JsonArray());
        values.add(incident.bearing2);
        values.add(incident.seen);
        values.add(1);
        values.add(incident.path);
        texts.add(incident.road);
        texts.add(incident.street);
        texts.add(incident.description);
        entry.add(values);
        entry.add(texts);
        return entry;
    }

    // ------------------------------------------------------------------ road info, FCD, coverage

    private void roadInfo(HttpExchange ex, String kind) throws IOException {
        JsonObject request = jsonBody(ex), answer = new JsonObject();
        boolean info = kind.equals("info");
        String latKey = info ? "lat" : "latitude", lonKey = info ? "lon" : "longitude", bearingKey = info ? "b" : "bearing";
        if (request == null || !request.has(latKey) || !request.has(lonKey) || !info && !kind.equals("reverse")) {
            json(ex, 400, answer);
            return;
        }
        double lat = num(request, latKey), lon = num(request, lonKey);
        Hit hit = nearestRoad(lat, lon, 1500, null);
        if (info) {
            if (hit == null) {
                json(ex, 404, answer);
                return;
            }
            answer.addProperty("RN", hit.road.name);
            answer.addProperty("MS", (int) hit.road.speedAt(hit.km));
            answer.addProperty("U", usersAhead(hit, hit.direction(num(request, bearingKey)), null));
        } else {
            if (hit != null) {
                answer.addProperty("road", hit.road.name);
                answer.addProperty("speed", (int) hit.road.speedAt(hit.km));
                answer.addProperty("users", request.has(bearingKey) ? usersAhead(hit, hit.direction(num(request, bearingKey)), null) : 0);
            }
            String address = nearestAddress(lat, lon, 2000);
            if (address == null && hit != null) address = hit.road.name + ", " + hit.road.placeAt(hit.km);
            if (address != null) answer.addProperty("location", address);
        }
        json(ex, 200, answer);
    }

    /** Keeps the posted positions; answers the users ahead of the last one as [{"u": "n"}]. */
    private void fcd(HttpExchange ex, String type) throws IOException {
        String body = body(ex);
        int start = body.indexOf('{');
        JsonObject data = start >= 0 ? parseObject(body.substring(start)) : null;
        if (data == null) {
            text(ex, 400, "[]");
            return;
        }
        String session = data.has("sid") ? str(data, "sid") : "anonymous";
        Sighting last = null;
        for (JsonElement element : data.has("i") ? data.getAsJsonArray("i") : new JsonArray()) {
            JsonObject point = element.getAsJsonObject();
            if (!point.has("x") || !point.has("y")) continue;
            Hit hit = nearestRoad(num(point, "y"), num(point, "x"), 1500, str(data, "w"));
            if (hit == null) continue;
            Sighting sighting = new Sighting();
            sighting.session = session;
            sighting.hit = hit;
            sighting.direction = point.has("h") ? hit.direction(num(point, "h")) : 0;
            sighting.speed = point.has("s") ? (int) num(point, "s") : -1;
            sighting.time = System.currentTimeMillis();
            trail.add(sighting);
            last = sighting;
        }
        JsonArray answer = new JsonArray();
        if (last != null) {
            lastSighting.put(session, last);
            answer.add(usersAheadEntry(usersAhead(last.hit, last.direction, session)));
        }
        json(ex, 200, answer);
    }

    private void coverage(HttpExchange ex, String rest) throws IOException {
        JsonObject request = jsonBody(ex);
        JsonArray answer = new JsonArray();
        if (request == null || !request.has("lat") || !request.has("lon")) {
            json(ex, 400, answer);
            return;
        }
        Hit hit = nearestRoad(num(request, "lat"), num(request, "lon"), 1500, str(request, "w"));
        if (hit != null) answer.add(usersAheadEntry(usersAhead(hit, hit.direction(num(request, "b")), null)));
        json(ex, 200, answer);
    }

    private static JsonObject usersAheadEntry(int count) {
        JsonObject entry = new JsonObject();
        entry.addProperty("u", String.valueOf(count));
        return entry;
    }

    /** Other drivers seen in the last 5 minutes on the same road and direction, up to 10 km ahead. */
    private int usersAhead(Hit at, int direction, String ownSession) {
        if (direction == 0) return 0;
        long now = System.currentTimeMillis();
        int count = 0;
        for (Sighting other : lastSighting.values()) {
            double ahead = (other.hit.km - at.km) * direction;
            if (other.session.equals(ownSession) || other.hit.road != at.road || other.direction != direction) continue;
            if (now - other.time <= 5 * MINUTE && ahead > 0.05 && ahead <= 10) count++;
        }
        return count;
    }

    /** Jams are stretches where recent FCD points drive below 60 % of the limit (and under 50 km/h). */
    private List<Jam> jams() {
        long now = System.currentTimeMillis();
        trail.removeIf(sighting -> now - sighting.time > 10 * MINUTE);
        Map<String, List<Sighting>> slow = new LinkedHashMap<>();
        for (Sighting sighting : trail) {
            double limit = sighting.hit.road.speedAt(sighting.hit.km);
            if (sighting.direction != 0 && sighting.speed >= 0 && sighting.speed < Math.min(50, 0.6 * limit)) {
                slow.computeIfAbsent(sighting.hit.road.name + (sighting.direction > 0 ? "+" : "-"), key -> new ArrayList<>()).add(sighting);
            }
        }
        List<Jam> jams = new ArrayList<>();
        for (List<Sighting> group : slow.values()) {
            group.sort(Comparator.comparingDouble(sighting -> sighting.hit.km));
            Jam jam = null;
            for (Sighting sighting : group) {
                if (jam == null || sighting.hit.km - jam.to > 1.5) {
                    jam = new Jam();
                    jam.road = sighting.hit.road;
                    jam.direction = sighting.direction;
                    jam.from = jam.to = sighting.hit.km;
                    jams.add(jam);
                }
                jam.to = sighting.hit.km;
                jam.speedSum += Math.max(sighting.speed, 5);
                jam.count++;
            }
        }
        for (Jam jam : jams) {
            jam.from = Math.max(0, jam.from - 0.25);
            jam.to = Math.min(jam.road.km[jam.road.km.length - 1], jam.to + 0.25);
            // Named after its head, which stays put while the tail grows or shrinks.
            jam.id = "jam-" + jam.road.name + (jam.direction > 0 ? "-a-" + (int) jam.to : "-d-" + (int) jam.from);
            double length = jam.to - jam.from;
            double[] before = jamHistory.get(jam.id);
            double sign = before == null ? 0 : Math.abs(before[0] - length) < 0.1 ? before[1] : Math.signum(length - before[0]);
            jamHistory.put(jam.id, new double[]{before != null && sign == before[1] && Math.abs(before[0] - length) < 0.1 ? before[0] : length, sign});
            jam.trend = sign > 0 ? "+" : sign < 0 ? "-" : "=";
        }
        return jams;
    }

    private static JsonArray jamEntry(Jam jam) {
        JsonArray values = new JsonArray(), texts = new JsonArray(), entry = new JsonArray();
        List<double[]> line = jam.line();
        StringBuilder wkt = new StringBuilder("LINESTRING (");
        for (double[] point : line) wkt.append(wkt.length() > 12 ? ", " : "").append(point[1]).append(' ').append(point[0]);
        String stretch = jam.direction > 0 ? jam.road.stretch(jam.from, jam.to) : jam.road.stretch(jam.to, jam.from);
        String heading = jam.road.places[jam.direction > 0 ? jam.road.places.length - 1 : 0];
        values.add(jam.id);
        values.add(stretch);
        values.add(jam.trend);
        values.add(jam.count);
        values.add(Math.round((jam.to - jam.from) * 1000));
        values.add(Math.round(jam.delaySeconds() / 60));
        values.add(jam.speed());
        values.add(wkt.append(')').toString());
        values.add(String.join(",", cellsAlong(line, 5)));
        values.add(new JsonArray());
        texts.add(jam.road.name);
        texts.add(jam.road.name + " → " + heading);
        texts.add(String.format(Locale.US, "%.1f km, %d km/h", jam.to - jam.from, jam.speed()));
        texts.add(stretch);
        entry.add(values);
        entry.add(texts);
        return entry;
    }

    // ------------------------------------------------------------------ LBA

    private void lba(HttpExchange ex, String rest) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/lba-data-prod.gz")) {
            // Each announcement's page is on this server: the data file names its path, the feed its whole address.
            JsonArray feed = lbas.deepCopy();
            for (JsonElement lba : feed) lba.getAsJsonObject().addProperty("url", baseUrl(ex) + str(lba.getAsJsonObject(), "url"));
            gzipJson(ex, feed);
        } else if (path.startsWith("/lba-page/")) {
            JsonObject lba = null;
            for (JsonElement element : lbas) if (path.equals(str(element.getAsJsonObject(), "url"))) lba = element.getAsJsonObject();
            if (lba == null) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            String page = "<html><head><title>" + str(lba, "title") + "</title></head><body><h1>" + str(lba, "title") + "</h1><p>"
                    + str(lba, "bgNotificationText") + "</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", page.getBytes(UTF_8));
        } else if (path.startsWith("/lba-img/")) {
            // {label}/android/drawable-{dpi}/lba_pin-{note}
            String[] parts = path.substring(9).split("/");
            boolean known = false;
            for (JsonElement lba : lbas) known |= parts.length == 4 && parts[0].equals(str(lba.getAsJsonObject(), "imageId"));
            if (!known) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            int size = parts[2].endsWith("xxhdpi") ? 96 : parts[2].endsWith("xhdpi") ? 64 : parts[2].endsWith("hdpi") ? 48 : 32;
            BufferedImage pin = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = pin.createGraphics();
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            graphics.setColor(Color.getHSBColor((parts[0].hashCode() & 0xff) / 255f, 0.75f, 0.8f));
            graphics.fillOval(1, 1, size - 2, size - 2);
            graphics.dispose();
            send(ex, 200, "image/png", png(pin));
        } else if (path.equals("/lba-check")) {
            JsonObject request = jsonBody(ex), answer = new JsonObject();
            JsonObject lba = null;
            for (JsonElement element : lbas) {
                if (request != null && element.getAsJsonObject().get("id").getAsString().equals(str(request, "advertisement_id"))) lba = element.getAsJsonObject();
            }
            boolean display = false;
            if (lba != null && activeNow(lba)) {
                String key = str(object(request, "user"), "appid") + "|" + str(lba, "id") + "|" + new SimpleDateFormat("yyyyMMdd").format(new Date());
                int allowed = Math.max(1, (int) parseLong(str(lba, "notifications"), 1));
                display = lbaGrants.getOrDefault(key, 0) < allowed;
                if (display) lbaGrants.merge(key, 1, Integer::sum);
            }
            answer.addProperty("display", display);
            json(ex, lba == null ? 404 : 200, answer);
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private static boolean activeNow(JsonObject lba) {
        try {
            SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            Date now = new Date();
            if (now.before(date.parse(str(lba, "startDate") + " 00:00")) || now.after(date.parse(str(lba, "endDate") + " 23:59"))) return false;
            String time = new SimpleDateFormat("HH:mm").format(now);
            return time.compareTo(str(lba, "startTime")) >= 0 && time.compareTo(str(lba, "endTime")) <= 0;
        } catch (Exception unreadable) {
            return false;
        }
    }

    // ------------------------------------------------------------------ weather, autocomplete, location info

    private void weatherAlert(HttpExchange ex, String rest) throws IOException {
        Map<String, String> args = query(ex.getRequestURI().getRawQuery());
        Double lat = parseDouble(args.get("lat")), lon = parseDouble(args.get("lon"));
        JsonArray warnings = new JsonArray();
        if (lat == null || lon == null) {
            json(ex, 400, warnings);
            return;
        }
        JsonObject nearest = null;
        for (JsonElement station : weather.getAsJsonArray("stations")) {
            JsonObject candidate = station.getAsJsonObject();
            if (nearest == null || dist(lat, lon, num(candidate, "lat"), num(candidate, "lon")) < dist(lat, lon, num(nearest, "lat"), num(nearest, "lon"))) nearest = candidate;
        }
        double minimum = nearest.getAsJsonArray("min").get(Calendar.getInstance().get(Calendar.MONTH)).getAsDouble();
        if (minimum <= num(weather, "cold")) {
            JsonObject messages = weather.getAsJsonObject("messages");
            String language = args.getOrDefault("lang", "en");
            JsonObject warning = new JsonObject();
            warning.addProperty("type", "coldWeather");
            warning.addProperty("message", String.format(Locale.US, str(messages, messages.has(language) ? language : "en"), str(nearest, "name"), minimum));
            warnings.add(warning);
        }
        json(ex, 200, warnings);
    }

    private void autocomplete(HttpExchange ex, String rest) throws IOException {
        JsonObject request = jsonBody(ex);
        if (request == null || !request.has("suggest")) {
            text(ex, 400, "bad request");
            return;
        }
        String[] words = normalize(str(request, "suggest")).split("[^a-z0-9']+");
        String country = str(request, "country_code");
        boolean located = request.has("latitude") && request.has("longitude");
        List<String[]> matches = new ArrayList<>();
        for (String[] address : addresses) {
            String text = " " + normalize(address[3]).replaceAll("[^a-z0-9']+", " ");
            boolean all = !String.join("", words).isEmpty();
            for (String word : words) all &= word.isEmpty() || text.contains(" " + word);
            if (all) matches.add(address);
        }
        matches.sort(Comparator.<String[]>comparingInt(address -> address[0].equals(country) ? 0 : 1)
                .thenComparingDouble(address -> located ? dist(num(request, "latitude"), num(request, "longitude"), Double.parseDouble(address[1]), Double.parseDouble(address[2])) : 0)
                .thenComparing(address -> address[3]));
        JsonArray answer = new JsonArray();
        for (String[] address : matches.subList(0, Math.min(10, matches.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("description", address[3]);
            item.addProperty("latitude", Double.parseDouble(address[1]));
            item.addProperty("longitude", Double.parseDouble(address[2]));
            answer.add(item);
        }
        json(ex, 200, answer);
    }

    private void locationInfo(HttpExchange ex, String rest) throws IOException {
        JsonObject request = jsonBody(ex);
        JsonArray answer = new JsonArray();
        if (request == null || !request.has("latitude") || !request.has("longitude")) {
            json(ex, 400, answer);
            return;
        }
        double lat = num(request, "latitude"), lon = num(request, "longitude");
        String description = nearestAddress(lat, lon, 1000);
        Hit hit = description == null ? nearestRoad(lat, lon, 5000, null) : null;
        if (hit != null) description = hit.road.name + ", " + hit.road.placeAt(hit.km);
        if (description == null) {
            json(ex, 404, answer);
            return;
        }
        JsonObject item = new JsonObject();
        item.addProperty("description", description);
        answer.add(item);
        json(ex, 200, answer);
    }

    private String nearestAddress(double lat, double lon, double maxMeters) {
        String best = null;
        double bestMeters = maxMeters;
        for (String[] address : addresses) {
            double meters = dist(lat, lon, Double.parseDouble(address[1]), Double.parseDouble(address[2]));
            if (meters <= bestMeters) {
                best = address[3];
                bestMeters = meters;
            }
        }
        return best;
    }

    // ------------------------------------------------------------------ ETA link and socket.io updates

    private void eta(HttpExchange ex, String id) throws IOException {
        if (!id.isEmpty()) {
            JsonObject state = etas.get(id);
            if (state == null) send(ex, 404, "text/plain", new byte[0]);
            else json(ex, 200, state);
            return;
        }
        JsonObject request = jsonBody(ex), answer = new JsonObject();
        if (request == null || !request.has("destination_lat") || !request.has("destination_lng")) {
            json(ex, 400, answer);
            return;
        }
        JsonObject state = request.deepCopy();
        state.addProperty("status", "created");
        String newId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        etas.put(newId, state);
        answer.addProperty("url", baseUrl(ex) + "/eta-api/" + newId);
        answer.addProperty("id", newId);
        json(ex, 200, answer);
    }

    /** Events "eta" [id, time, lat, lon, arrival, speed] and "eta-status" [id, status] update a share. */
    private synchronized void onSocketIoEvent(JsonArray event) {
        String name = event.get(0).getAsString();
        JsonObject state = event.size() > 1 ? etas.get(event.get(1).getAsString()) : null;
        if (state == null) return;
        if (name.equals("eta-status") && event.size() > 2) {
            state.addProperty("status", event.get(2).getAsString());
        } else if (name.equals("eta") && event.size() > 6) {
            state.add("time", event.get(2));
            state.add("latitude", event.get(3));
            state.add("longitude", event.get(4));
            state.add("arrival", event.get(5));
            state.add("speed", event.get(6));
        }
    }

    private void acceptSocketIo() {
        while (!socketIo.isClosed()) {
            try {
                Socket socket = socketIo.accept();
                sockets.add(socket);
                pool.execute(() -> serveSocketIo(socket));
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** websocket handshake, engine.io v3 open and ping/pong, socket.io default-namespace events. */
    private void serveSocketIo(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            if (!WebSocketFrames.handshake(in, out, "GET /")) return;
            // The open packet announces a 25 s ping interval and a 60 s ping timeout, but this
            // stub never closes a client that stops sending pings. An engine.io v3 server instead
            // closes the connection once a ping interval plus a ping timeout pass with no ping
            // from the client.
            writeFrame(out, 1, "0{\"sid\":\"" + UUID.randomUUID() + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000}");
            writeFrame(out, 1, "40");
            for (WebSocketFrames.Frame frame = WebSocketFrames.read(in); frame != null; frame = WebSocketFrames.read(in)) {
                byte[] payload = frame.payload;
                int opcode = frame.opcode;
                if (opcode == 8) {
                    writeFrame(out, 8, "");
                    return;
                }
                if (opcode == 9) writeFrame(out, 10, new String(payload, UTF_8));
                if (opcode != 1) continue;
                String packet = new String(payload, UTF_8);
                if (packet.equals("2")) writeFrame(out, 1, "3");
                else if (packet.equals("1") || packet.equals("41")) return;
                else if (packet.startsWith("42") && packet.indexOf('[') > 0) {
                    onSocketIoEvent(JsonParser.parseString(packet.substring(packet.indexOf('['))).getAsJsonArray());
                }
            }
        } catch (Exception closed) {
            // The app closed the share or the server stopped.
        } finally {
            sockets.remove(socket);
        }
    }

    private static void writeFrame(OutputStream out, int opcode, String text) throws IOException {
        WebSocketFrames.write(out, opcode, text.getBytes(UTF_8));
    }

    // ------------------------------------------------------------------ route service, traffic, tiles

    private void routeService(HttpExchange ex, String call) throws IOException {
        JsonObject request = jsonBody(ex), answer = new JsonObject();
        if (call.equals("personal3/overview")) {
            JsonObject fromLocation = object(request, "FR"), toLocation = object(request, "TO");
            double[] from = coordinate(fromLocation), to = coordinate(toLocation);
            if (from == null || to == null) {
                json(ex, 400, answer);
                return;
            }
            JsonArray list = new JsonArray();
            list.add(route(from, to, str(fromLocation, "TD"), str(toLocation, "TD")));
            answer.add("LI", list);
            json(ex, 200, answer);
        } else if (call.equals("pois")) {
            JsonArray found = new JsonArray();
            double radius = request != null && request.has("R") && num(request, "R") > 0 ? num(request, "R") : 1000;
            List<String> types = new ArrayList<>();
            if (request != null && request.has("LT")) request.getAsJsonArray("LT").forEach(type -> types.add(type.getAsString()));
            for (JsonElement element : pois) {
                JsonObject poi = element.getAsJsonObject();
                boolean near = false;
                for (JsonElement point : request != null && request.has("COORD") ? request.getAsJsonArray("COORD") : new JsonArray()) {
                    double[] at = point.isJsonObject() ? coordinate(point.getAsJsonObject()) : null;
                    near |= at != null && dist(at[0], at[1], num(poi, "lat"), num(poi, "lon")) <= radius;
                }
                if (!near || !types.isEmpty() && !types.contains(str(poi, "T"))) continue;
                JsonObject item = new JsonObject();
                item.add("COORD", coordinateJson(num(poi, "lat"), num(poi, "lon")));
                item.addProperty("T", str(poi, "T"));
                item.addProperty("H", str(poi, "H"));
                item.addProperty("IT", str(poi, "IT"));
                found.add(item);
            }
            answer.add("POIList", found);
            json(ex, 200, answer);
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** Fastest path over the road network (jams slow it down), with the reports along it. */
    private JsonObject route(double[] from, double[] to, String fromName, String toName) {
        List<Jam> jams = jams();
        // Graph nodes are the road points; roads that share a point meet there.
        Map<String, Integer> index = new HashMap<>();
        List<double[]> nodes = new ArrayList<>();
        List<List<double[]>> edges = new ArrayList<>();
        for (int r = 0; r < roads.size(); r++) {
            Road road = roads.get(r);
            for (int i = 0; i < road.pts.length; i++) {
                String key = String.format(Locale.US, "%.4f,%.4f", road.pts[i][0], road.pts[i][1]);
                if (!index.containsKey(key)) {
                    index.put(key, nodes.size());
                    nodes.add(road.pts[i]);
                    edges.add(new ArrayList<>());
                }
                if (i > 0) {
                    int a = index.get(String.format(Locale.US, "%.4f,%.4f", road.pts[i - 1][0], road.pts[i - 1][1])), b = index.get(key);
                    edges.get(a).add(new double[]{b, r, i - 1, 1});
                    edges.get(b).add(new double[]{a, r, i - 1, -1});
                }
            }
        }
        int start = nearestNode(nodes, from), end = nearestNode(nodes, to);
        double[] best = new double[nodes.size()];
        double[][] via = new double[nodes.size()][];
        Arrays.fill(best, Double.MAX_VALUE);
        best[start] = 0;
        PriorityQueue<double[]> queue = new PriorityQueue<>(Comparator.comparingDouble(entry -> entry[1]));
        queue.add(new double[]{start, 0});
        while (!queue.isEmpty()) {
            double[] current = queue.poll();
            int node = (int) current[0];
            if (current[1] > best[node]) continue;
            for (double[] edge : edges.get(node)) {
                double seconds = best[node] + edgeSeconds(edge, jams, false);
                if (seconds < best[(int) edge[0]]) {
                    best[(int) edge[0]] = seconds;
                    via[(int) edge[0]] = new double[]{node, edge[1], edge[2], edge[3]};
                    queue.add(new double[]{edge[0], seconds});
                }
            }
        }
        List<double[]> path = new ArrayList<>(), used = new ArrayList<>();
        for (int node = end; via[node] != null; node = (int) via[node][0]) {
            path.add(0, nodes.get(node));
            used.add(0, via[node]);
        }
        if (!used.isEmpty()) path.add(0, nodes.get(start));
        path.add(0, from);
        path.add(to);
        double meters = 0, free = 0, actual = 0;
        for (int i = 1; i < path.size(); i++) meters += dist(path.get(i - 1)[0], path.get(i - 1)[1], path.get(i)[0], path.get(i)[1]);
        // Legs off the road network (all of it when no road helps) are driven at 50 km/h.
        double legs = used.isEmpty() ? meters
                : dist(from[0], from[1], path.get(1)[0], path.get(1)[1]) + dist(to[0], to[1], path.get(path.size() - 2)[0], path.get(path.size() - 2)[1]);
        free += legs / 50 * 3.6;
        actual += legs / 50 * 3.6;
        for (double[] edge : used) {
            free += edgeSeconds(edge, jams, true);
            actual += edgeSeconds(edge, jams, false);
        }
        JsonArray events = new JsonArray();
        int traps = 0, works = 0, incidents = 0, accidents = 0, jamCount = 0;
        for (Jam jam : jams) {
            for (double[] edge : used) {
                Road road = roads.get((int) edge[1]);
                if (jam.road == road && jam.direction == (int) edge[3] && jam.from < road.km[(int) edge[2] + 1] && jam.to > road.km[(int) edge[2]]) {
                    double[] at = jam.road.at(jam.direction > 0 ? jam.from : jam.to);
                    events.add(trafficEvent(jam.id, 1, "JamTrafficEvent", at, jam.road.name, jam.road.places[jam.direction > 0 ? jam.road.places.length - 1 : 0],
                            String.format(Locale.US, "%.1f km, %d km/h", jam.to - jam.from, jam.speed()), jam));
                    jamCount++;
                    break;
                }
            }
        }
        for (Report report : liveReports()) {
            if (distanceToPath(path, report.lat, report.lon) > 300) continue;
            if (report.kind.equals("trap")) traps++;
            else if (report.kind.equals("roadworks")) works++;
            else if (report.type == 2) accidents++;
            else incidents++;
            int category = report.kind.equals("trap") ? 5 : report.kind.equals("roadworks") ? 4 : report.type == 2 ? 2 : 3;
            String type = report.kind.equals("trap") ? "RadarTrafficEvent" : report.type == 2 ? "AccidentTrafficEvent" : "IncidentTrafficEvent";
            events.add(trafficEvent(report.id, category, type, new double[]{report.lat, report.lon}, report.road, report.street, report.description, null));
        }
        JsonObject part = new JsonObject(), polyline = new JsonObject(), info = new JsonObject();
        JsonArray visualization = new JsonArray(), guidance = new JsonArray(), modalities = new JsonArray();
        polyline.addProperty("C", "#2a7ae2");
        polyline.addProperty("L", "");
        polyline.addProperty("P", encodePolyline(path));
        visualization.add(polyline);
        part.addProperty("M", "car");
        part.addProperty("S", "local");
        part.addProperty("L", Math.round(meters));
        part.addProperty("D", Math.round(actual));
        part.addProperty("RTD", Math.round(actual - free));
        part.add("Vis", visualization);
        part.add("TE", events);
        guidance.add(part);
        modalities.add("car");
        info.add("FG", coordinateJson(from[0], from[1]));
        info.add("TG", coordinateJson(to[0], to[1]));
        info.addProperty("FN", fromName);
        info.addProperty("TN", toName);
        info.addProperty("TA", Math.round(actual));
        info.addProperty("TO", Math.round(free));
        info.addProperty("TD", Math.round(actual - free));
        info.addProperty("SC", traps);
        info.addProperty("RC", works);
        info.addProperty("IC", incidents);
        info.addProperty("AC", accidents);
        info.addProperty("JC", jamCount);
        double delayMinutes = (actual - free) / 60;
        info.addProperty("DS", delayMinutes < 1 ? 0 : delayMinutes < 5 ? 1 : delayMinutes < 15 ? 2 : 3);
        info.add("TE", events);
        info.add("M", modalities);
        info.add("RG", guidance);
        return info;
    }

    /** Seconds to drive one road segment (edge: to, road, segment, direction), at the limit or jam speed. */
    private double edgeSeconds(double[] edge, List<Jam> jams, boolean freeFlow) {
        Road road = roads.get((int) edge[1]);
        double from = road.km[(int) edge[2]], to = road.km[(int) edge[2] + 1];
        double seconds = (to - from) / road.speedAt((from + to) / 2) * 3600;
        for (Jam jam : jams) {
            double overlap = Math.min(to, jam.to) - Math.max(from, jam.from);
            if (!freeFlow && jam.road == road && jam.direction == (int) edge[3] && overlap > 0) {
                seconds += overlap / jam.speed() * 3600 - overlap / road.speedAt((from + to) / 2) * 3600;
            }
        }
        return seconds;
    }

    private static int nearestNode(List<double[]> nodes, double[] point) {
        int best = 0;
        for (int i = 1; i < nodes.size(); i++) {
            if (dist(point[0], point[1], nodes.get(i)[0], nodes.get(i)[1]) < dist(point[0], point[1], nodes.get(best)[0], nodes.get(best)[1])) best = i;
        }
        return best;
    }

    private static JsonObject trafficEvent(String id, int category, String type, double[] at, String road, String direction, String message, Jam jam) {
        JsonObject event = new JsonObject(), location = new JsonObject(), text = new JsonObject();
        location.add("LC", coordinateJson(at[0], at[1]));
        text.addProperty("R", road);
        text.addProperty("D", direction);
        text.addProperty("LD", direction);
        text.addProperty("TM", message);
        event.addProperty("__type", type);
        event.addProperty("C", category);
        event.addProperty("I", id);
        event.add("PL", location);
        event.add("IL", coordinateJson(at[0], at[1]));
        event.addProperty("D", jam != null && jam.direction < 0 ? 1 : 0);
        event.add("FT", text);
        if (jam != null) {
            double limit = jam.road.speedAt((jam.from + jam.to) / 2);
            event.addProperty("A", Math.round((jam.to - jam.from) / jam.speed() * 3600));
            event.addProperty("O", Math.round((jam.to - jam.from) / limit * 3600));
            event.addProperty("DL", Math.round(jam.delaySeconds()));
            event.addProperty("EVO", jam.trend);
            event.addProperty("S", jam.speed());
        }
        return event;
    }

    /** Traffic for the navigation engine: jams and incidents, optionally within radius metres of lat/lon. */
    private void traffic(HttpExchange ex, String rest) throws IOException {
        Map<String, String> args = query(ex.getRequestURI().getRawQuery());
        Double lat = parseDouble(args.get("lat")), lon = parseDouble(args.get("lon"));
        double radius = parseDouble(args.get("radius")) != null ? parseDouble(args.get("radius")) : 50_000;
        JsonArray events = new JsonArray();
        for (Jam jam : jams()) {
            double[] at = jam.road.at(jam.direction > 0 ? jam.from : jam.to);
            if (lat != null && lon != null && dist(lat, lon, at[0], at[1]) > radius) continue;
            JsonObject event = trafficEvent(jam.id, 1, "JamTrafficEvent", at, jam.road.name, jam.road.places[jam.direction > 0 ? jam.road.places.length - 1 : 0],
                    String.format(Locale.US, "%.1f km, %d km/h", jam.to - jam.from, jam.speed()), jam);
            event.add("line", latLonPairs(jam.line()));
            events.add(event);
        }
        for (Report report : liveReports()) {
            if (report.kind.equals("trap") || lat != null && lon != null && dist(lat, lon, report.lat, report.lon) > radius) continue;
            events.add(trafficEvent(report.id, report.kind.equals("roadworks") ? 4 : report.type == 2 ? 2 : 3,
                    report.type == 2 ? "AccidentTrafficEvent" : "IncidentTrafficEvent", new double[]{report.lat, report.lon}, report.road, report.street, report.description, null));
        }
        JsonObject body = new JsonObject();
        body.add("events", events);
        json(ex, 200, body);
    }

    /** 256-pixel web-mercator tiles: roads in green, jams in red (orange above 30 km/h). */
    private void trafficTile(HttpExchange ex, String rest) throws IOException {
        String[] zxy = rest.replace(".png", "").split("/");
        if (zxy.length != 3 || !String.join("", zxy).matches("\\d+")) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        int zoom = Integer.parseInt(zxy[0]);
        double x = Integer.parseInt(zxy[1]), y = Integer.parseInt(zxy[2]);
        BufferedImage tile = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = tile.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setStroke(new BasicStroke(zoom < 9 ? 1.5f : zoom < 13 ? 3f : 6f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        graphics.setColor(new Color(0x2e9e44));
        for (Road road : roads) graphics.draw(tilePath(road.line(0, road.km[road.km.length - 1]), zoom, x, y));
        for (Jam jam : jams()) {
            graphics.setColor(jam.speed() > 30 ? new Color(0xf08a00) : new Color(0xd62d20));
            graphics.draw(tilePath(jam.line(), zoom, x, y));
        }
        graphics.dispose();
        send(ex, 200, "image/png", png(tile));
    }

    private static Path2D tilePath(List<double[]> line, int zoom, double tileX, double tileY) {
        Path2D path = new Path2D.Double();
        double scale = 256 * Math.pow(2, zoom);
        for (double[] point : line) {
            double px = (point[1] + 180) / 360 * scale - tileX * 256;
            double sin = Math.sin(Math.toRadians(point[0]));
            double py = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale - tileY * 256;
            if (path.getCurrentPoint() == null) path.moveTo(px, py);
            else path.lineTo(px, py);
        }
        return path;
    }

    // ------------------------------------------------------------------ road network

    private static final class Road {
        final String name, country;
        final double speed, hm0;
        final double[][] pts;
        final String[] places;
        final double[] km;
        double[] override;

        Road(JsonObject data) {
            name = str(data, "name");
            country = str(data, "country");
            speed = num(data, "speed");
            hm0 = num(data, "hm0");
            JsonArray points = data.getAsJsonArray("points");
            pts = new double[points.size()][];
            places = new String[points.size()];
            km = new double[points.size()];
            for (int i = 0; i < pts.length; i++) {
                JsonArray point = points.get(i).getAsJsonArray();
                pts[i] = new double[]{point.get(0).getAsDouble(), point.get(1).getAsDouble()};
                places[i] = point.get(2).getAsString();
                if (i > 0) km[i] = km[i - 1] + dist(pts[i - 1][0], pts[i - 1][1], pts[i][0], pts[i][1]) / 1000;
            }
        }

        boolean named(String other) {
            return other != null && name.equalsIgnoreCase(other.replace(" ", ""));
        }

        double speedAt(double k) {
            return override != null && k >= override[0] && k <= override[1] ? override[2] : speed;
        }

        double[] at(double k) {
            k = Math.max(0, Math.min(km[km.length - 1], k));
            int i = 1;
            while (i < km.length - 1 && km[i] < k) i++;
            double f = km[i] == km[i - 1] ? 0 : (k - km[i - 1]) / (km[i] - km[i - 1]);
            return new double[]{pts[i - 1][0] + f * (pts[i][0] - pts[i - 1][0]), pts[i - 1][1] + f * (pts[i][1] - pts[i - 1][1])};
        }

        List<double[]> line(double from, double to) {
            List<double[]> line = new ArrayList<>();
            line.add(at(from));
            for (int i = 0; i < km.length; i++) if (km[i] > from && km[i] < to) line.add(pts[i]);
            line.add(at(to));
            return line;
        }

        String placeAt(double k) {
            int best = 0;
            for (int i = 1; i < km.length; i++) if (Math.abs(km[i] - k) < Math.abs(km[best] - k)) best = i;
            return places[best];
        }

        /** "Gouda - Woerden", or just "Gouda" when both ends are nearest the same place. */
        String stretch(double from, double to) {
            return placeAt(from).equals(placeAt(to)) ? placeAt(from) : placeAt(from) + " - " + placeAt(to);
        }

        Hit project(double lat, double lon) {
            Hit best = null;
            double cos = Math.cos(Math.toRadians(lat));
            for (int i = 1; i < pts.length; i++) {
                double ax = (pts[i - 1][1] - lon) * cos, ay = pts[i - 1][0] - lat, bx = (pts[i][1] - lon) * cos, by = pts[i][0] - lat;
                double dx = bx - ax, dy = by - ay, f = Math.max(0, Math.min(1, -(ax * dx + ay * dy) / (dx * dx + dy * dy)));
                double meters = Math.hypot(ax + f * dx, ay + f * dy) * 111_195;
                if (best == null || meters < best.meters) {
                    best = new Hit();
                    best.road = this;
                    best.meters = meters;
                    best.km = km[i - 1] + f * (km[i] - km[i - 1]);
                    best.bearing = bearing(pts[i - 1][0], pts[i - 1][1], pts[i][0], pts[i][1]);
                }
            }
            return best;
        }
    }

    private static final class Hit {
        Road road;
        double km, meters, bearing;

        /** +1 when heading along the road's point order, -1 against it. */
        int direction(double heading) {
            double difference = Math.abs(((heading - bearing) % 360 + 540) % 360 - 180);
            return difference < 90 ? 1 : -1;
        }
    }

    private Road roadNamed(String name) {
        for (Road road : roads) if (road.named(name)) return road;
        return null;
    }

    /** Nearest road within maxMeters; a road with the given name wins when it is within reach too. */
    private Hit nearestRoad(double lat, double lon, double maxMeters, String preferred) {
        Hit best = null;
        for (Road road : roads) {
            Hit hit = road.project(lat, lon);
            if (hit.meters > maxMeters) continue;
            if (best == null || road.named(preferred) || hit.meters < best.meters && !best.road.named(preferred)) best = hit;
        }
        return best;
    }

    private static final class Report {
        String id, kind, country, road, street, description, direction, device, day, hmp;
        int type, count = 1, seen, notSeen;
        Integer speedLimit;
        double lat, lon;
        long created, updated;
        JsonElement bearing1 = JsonNull.INSTANCE, bearing2 = JsonNull.INSTANCE;
        JsonElement path = JsonNull.INSTANCE;
    }

    private static final class Sighting {
        String session;
        Hit hit;
        int direction, speed;
        long time;
    }

    private static final class Jam {
        String id, trend;
        Road road;
        int direction, count;
        double from, to, speedSum;

        int speed() {
            return (int) Math.max(5, Math.round(speedSum / count));
        }

        double delaySeconds() {
            return Math.max(0, (to - from) / speed() * 3600 - (to - from) / road.speedAt((from + to) / 2) * 3600);
        }

        /** The jam's stretch in driving order. */
        List<double[]> line() {
            List<double[]> line = road.line(from, to);
            if (direction < 0) Collections.reverse(line);
            return line;
        }
    }

    // ------------------------------------------------------------------ helpers

    private JsonElement readJson(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()), UTF_8));
    }

    /** The request body, gunzipped when sent with Content-Encoding gzip and un-bit-encoded when it is a bit string. */
    private static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        String text = new String(in.readAllBytes(), UTF_8).trim();
        return isBits(text) ? unbits(text) : text;
    }

    private static JsonObject jsonBody(HttpExchange ex) throws IOException {
        return parseObject(body(ex));
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException malformed) {
            return null;
        }
    }

    /** The app's BitEncoder writes each byte as 8 characters, most significant bit first, all but the very first bit inverted. */
    static String unbits(String bits) {
        byte[] bytes = new byte[bits.length() / 8];
        for (int i = 0; i < bytes.length * 8; i++) {
            int bit = (bits.charAt(i) - '0') ^ (i == 0 ? 0 : 1);
            bytes[i / 8] = (byte) (bytes[i / 8] | bit << (7 - i % 8));
        }
        return new String(bytes, UTF_8);
    }

    private static boolean isBits(String text) {
        return !text.isEmpty() && text.length() % 8 == 0 && text.chars().allMatch(c -> c == '0' || c == '1');
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> args = new HashMap<>();
        if (raw == null) return args;
        for (String pair : raw.split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) args.put(URLDecoder.decode(pair.substring(0, split), UTF_8), URLDecoder.decode(pair.substring(split + 1), UTF_8));
        }
        return args;
    }

    private static String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + PORT);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body == null ? -1 : body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) ex.getResponseBody().write(body);
    }

    private static void text(HttpExchange ex, int code, String text) throws IOException {
        send(ex, code, "text/plain; charset=utf-8", text.getBytes(UTF_8));
    }

    private static void json(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(UTF_8));
    }

    /** The feeds are gzip files the app unpacks itself, so no Content-Encoding header is set. */
    private static void gzipJson(HttpExchange ex, JsonElement body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (OutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(GSON.toJson(body).getBytes(UTF_8));
        }
        send(ex, 200, "application/gzip", bytes.toByteArray());
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private static JsonObject object(JsonObject object, String key) {
        JsonElement value = object != null ? object.get(key) : null;
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object != null ? object.get(key) : null;
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static double num(JsonObject object, String key) {
        JsonElement value = object != null ? object.get(key) : null;
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    private static Double parseDouble(String text) {
        try {
            return text == null ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Long parseLongOrNull(String text) {
        // Whole numbers are read exactly: revision numbers are past what a double holds.
        try {
            return Long.valueOf(text.trim());
        } catch (RuntimeException notWhole) {
            // a decimal or no number: read below
        }
        Double value = parseDouble(text);
        return value == null ? null : Math.round(value);
    }

    private static long parseLong(String text, long fallback) {
        Long value = parseLongOrNull(text);
        return value == null ? fallback : value;
    }

    /** A Coordinate as the route service's models hold it. */
    private static JsonObject coordinateJson(double lat, double lon) {
        JsonObject coordinate = new JsonObject();
        coordinate.addProperty("latitude", lat);
        coordinate.addProperty("longitude", lon);
        return coordinate;
    }

    /** Reads a Coordinate, or a BMLocation holding one under COORD, whatever its latitude/longitude keys are called. */
    private static double[] coordinate(JsonObject object) {
        if (object == null) return null;
        if (object(object, "COORD") != null) return coordinate(object(object, "COORD"));
        Double lat = null, lon = null;
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            String key = entry.getKey().toLowerCase(Locale.ROOT);
            if (!entry.getValue().isJsonPrimitive() || !entry.getValue().getAsJsonPrimitive().isNumber()) continue;
            if (key.startsWith("la")) lat = entry.getValue().getAsDouble();
            if (key.startsWith("lo") || key.startsWith("ln")) lon = entry.getValue().getAsDouble();
        }
        return lat != null && lon != null ? new double[]{lat, lon} : null;
    }

    private static JsonArray lonLatPairs(List<double[]> line) {
        JsonArray pairs = new JsonArray();
        for (double[] point : line) {
            JsonArray pair = new JsonArray();
            pair.add(point[1]);
            pair.add(point[0]);
            pairs.add(pair);
        }
        return pairs;
    }

    private static JsonArray latLonPairs(List<double[]> line) {
        JsonArray pairs = new JsonArray();
        for (double[] point : line) {
            JsonArray pair = new JsonArray();
            pair.add(point[0]);
            pair.add(point[1]);
            pairs.add(pair);
        }
        return pairs;
    }

    private static String normalize(String text) {
        return Normalizer.normalize(text == null ? "" : text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    static double dist(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double bearing(double lat1, double lon1, double lat2, double lon2) {
        double y = Math.sin(Math.toRadians(lon2 - lon1)) * Math.cos(Math.toRadians(lat2));
        double x = Math.cos(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2)) - Math.sin(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lon2 - lon1));
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    private static double distanceToPath(List<double[]> path, double lat, double lon) {
        double best = Double.MAX_VALUE, cos = Math.cos(Math.toRadians(lat));
        for (int i = 1; i < path.size(); i++) {
            double ax = (path.get(i - 1)[1] - lon) * cos, ay = path.get(i - 1)[0] - lat, bx = (path.get(i)[1] - lon) * cos, by = path.get(i)[0] - lat;
            double dx = bx - ax, dy = by - ay, length = dx * dx + dy * dy;
            double f = length == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / length));
            best = Math.min(best, Math.hypot(ax + f * dx, ay + f * dy) * 111_195);
        }
        return best;
    }

    static String geohash(double lat, double lon, int precision) {
        String base32 = "0123456789bcdefghjkmnpqrstuvwxyz";
        double[] latRange = {-90, 90}, lonRange = {-180, 180};
        StringBuilder hash = new StringBuilder();
        int bits = 0, value = 0;
        for (boolean even = true; hash.length() < precision; even = !even) {
            double[] range = even ? lonRange : latRange;
            double middle = (range[0] + range[1]) / 2, coordinate = even ? lon : lat;
            value = value << 1 | (coordinate >= middle ? 1 : 0);
            range[coordinate >= middle ? 0 : 1] = middle;
            if (++bits == 5) {
                hash.append(base32.charAt(value));
                bits = value = 0;
            }
        }
        return hash.toString();
    }

    /** The geohash cells a line passes through, sampled every ~50 m. */
    private static List<String> cellsAlong(List<double[]> line, int precision) {
        List<String> cells = new ArrayList<>();
        for (int i = 1; i < line.size(); i++) {
            double[] a = line.get(i - 1), b = line.get(i);
            int steps = (int) Math.max(1, dist(a[0], a[1], b[0], b[1]) / 50);
            for (int s = 0; s <= steps; s++) {
                String cell = geohash(a[0] + (b[0] - a[0]) * s / steps, a[1] + (b[1] - a[1]) * s / steps, precision);
                if (!cells.contains(cell)) cells.add(cell);
            }
        }
        return cells;
    }

    /** Encoded polyline, 5 decimals, as MapOverlays decodes it. */
    private static String encodePolyline(List<double[]> points) {
        StringBuilder encoded = new StringBuilder();
        long previousLat = 0, previousLon = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5), lon = Math.round(point[1] * 1e5);
            for (long delta : new long[]{lat - previousLat, lon - previousLon}) {
                long value = delta < 0 ? ~(delta << 1) : delta << 1;
                while (value >= 0x20) {
                    encoded.append((char) ((0x20 | (value & 0x1f)) + 63));
                    value >>= 5;
                }
                encoded.append((char) (value + 63));
            }
            previousLat = lat;
            previousLon = lon;
        }
        return encoded.toString();
    }
}
