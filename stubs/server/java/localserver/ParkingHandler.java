/*
 * Local stand-in for the parking server (4411) and its zone files: the web sign-in that
 * hands out an OAuth code, the token exchange and revocation, customers, licence plates, parking
 * locations by position or by code, code validation, start and stop of a session, and the sessions
 * list; plus the geohash list and the zone file the app downloads. Zones and the demo account come
 * from stubs/server/data/parking.json; codes, tokens, added plates and sessions are kept in memory.
 * The wire form follows the app's Parking4411Api, its model classes and Parking4411LaunchTask.
 * The endpoints are listed in tools/server-notes.md.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.zip.GZIPOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

final class ParkingHandler {
    private static final String API = "/parking-4411";
    private static final String WEB = "/parking-4411-web";
    private static final String GEOHASHES = "/parking-zones/";
    private static final String ZONE_FILE = "/parking-4411-data-prod";
    private static final long CODE_MILLIS = 10 * 60_000L;
    /** The app reads dates without a zone offset, in the device's own zone. */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** A parking zone (or, without polygon, a parking location outside any zone). */
    private static final class Zone {
        int id;
        String partnerId, partnerName, zoneCode, code, city, country, description;
        int tariff, maxMinutes;
        final List<double[]> polygon = new ArrayList<>();
        final List<double[]> machines = new ArrayList<>();
        final List<String> machineNames = new ArrayList<>();
    }

    private static final class Account {
        String username, password;
        final List<JsonObject> customers = new ArrayList<>();
        /** Licence plates by customer number. */
        final Map<String, List<JsonObject>> plates = new LinkedHashMap<>();
    }

    private static final class Grant {
        Account account;
        String clientId, redirectUri, challenge;
        long expires;
    }

    private static final class Session {
        int id;
        Account account;
        String customer, plate;
        Zone zone;
        long start, autoStop, stop;
    }

    private final File file;
    private final int transactionCost;
    private final List<Zone> zones = new ArrayList<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Grant> grants = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<Integer, Session> sessions = new LinkedHashMap<>();
    private int nextSessionId = 1;

    private ParkingHandler(File dataDir) throws IOException {
        file = new File(dataDir, "parking.json");
        String text = Files.readAllLines(file.toPath(), UTF_8).stream()
                .filter(line -> !line.trim().startsWith("//")).collect(Collectors.joining("\n"));
        JsonObject data = JsonParser.parseString(text).getAsJsonObject();
        transactionCost = data.get("transaction_cost").getAsInt();
        for (JsonElement element : data.getAsJsonArray("zones")) zones.add(zone(element.getAsJsonObject()));
        for (JsonElement element : data.getAsJsonArray("zoneless")) zones.add(zone(element.getAsJsonObject()));
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject source = element.getAsJsonObject();
            Account account = new Account();
            account.username = source.get("username").getAsString();
            account.password = source.get("password").getAsString();
            for (JsonElement customerElement : source.getAsJsonArray("customers")) {
                JsonObject customer = customerElement.getAsJsonObject().deepCopy();
                List<JsonObject> plates = new ArrayList<>();
                for (JsonElement plate : customer.remove("license_plates").getAsJsonArray()) {
                    JsonObject copy = plate.getAsJsonObject().deepCopy();
                    copy.add("last_used", null);
                    plates.add(copy);
                }
                account.customers.add(customer);
                account.plates.put(customer.get("number").getAsString(), plates);
            }
            accounts.add(account);
        }
    }

    private static Zone zone(JsonObject source) {
        Zone zone = new Zone();
        zone.id = source.get("id").getAsInt();
        zone.partnerId = source.get("partner_id").getAsString();
        zone.partnerName = source.get("partner_name").getAsString();
        zone.zoneCode = source.has("zone_code") ? source.get("zone_code").getAsString() : null;
        zone.code = source.get("code").getAsString();
        zone.city = source.get("city").getAsString();
        zone.country = source.get("country").getAsString();
        zone.description = source.get("description").getAsString();
        zone.tariff = source.get("tariff").getAsInt();
        zone.maxMinutes = source.get("max_minutes").getAsInt();
        if (source.has("polygon")) {
            for (JsonElement corner : source.getAsJsonArray("polygon")) zone.polygon.add(point(corner.getAsJsonArray()));
            for (JsonElement machine : source.getAsJsonArray("ticket_machines")) {
                zone.machines.add(point(machine.getAsJsonArray()));
                zone.machineNames.add(machine.getAsJsonArray().get(2).getAsString());
            }
        } else {
            zone.machines.add(point(source.getAsJsonArray("position")));
            zone.machineNames.add(zone.description);
        }
        return zone;
    }

    private static double[] point(JsonArray pair) {
        return new double[]{pair.get(0).getAsDouble(), pair.get(1).getAsDouble()};
    }

    /** Adds the parking endpoints to the server. */
    static void register(HttpServer http, File dataDir) throws IOException {
        ParkingHandler handler = new ParkingHandler(dataDir);
        http.createContext(API + "/", ex -> handler.serve(ex, API));
        http.createContext(WEB + "/", ex -> handler.serve(ex, WEB));
        http.createContext(GEOHASHES, ex -> handler.serve(ex, GEOHASHES));
        http.createContext(ZONE_FILE, ex -> handler.serve(ex, ZONE_FILE));
    }

    private void serve(HttpExchange ex, String prefix) {
        try {
            synchronized (this) {
                String path = ex.getRequestURI().getPath().substring(prefix.length()).replaceAll("^/+", "");
                List<String> parts = new ArrayList<>();
                for (String part : path.split("/")) if (!part.isEmpty()) parts.add(URLDecoder.decode(part, UTF_8));
                if (prefix.equals(API)) api(ex, parts);
                else if (prefix.equals(WEB)) web(ex, parts);
                else if (prefix.equals(GEOHASHES)) geohashes(ex);
                else zoneFile(ex);
            }
        } catch (Throwable e) {
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    // ------------------------------------------------------------------ web sign-in (OAuth code)

    /** GET shows the sign-in form; POST checks it and sends the browser to redirect_uri with a code and the state. */
    private void web(HttpExchange ex, List<String> parts) throws IOException {
        if (parts.size() != 2 || !parts.get(1).equals("authorize")) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> args = form(ex.getRequestURI().getRawQuery());
        if (ex.getRequestMethod().equals("POST")) args.putAll(form(body(ex)));
        String redirect = args.getOrDefault("redirect_uri", "");
        String state = args.getOrDefault("state", "");
        if (!"code".equals(args.get("response_type")) || redirect.isEmpty() || !"S256".equals(args.get("code_challenge_method"))
                || args.getOrDefault("code_challenge", "").isEmpty() || args.getOrDefault("client_id", "").isEmpty()) {
            send(ex, 400, "text/html; charset=utf-8", page(args, "Ongeldige aanvraag").getBytes(UTF_8));
            return;
        }
        if (!ex.getRequestMethod().equals("POST")) {
            send(ex, 200, "text/html; charset=utf-8", page(args, null).getBytes(UTF_8));
            return;
        }
        if (args.containsKey("cancel")) {
            redirect(ex, redirect + "?error=access_denied&state=" + URLEncoder.encode(state, UTF_8));
            return;
        }
        Account account = null;
        for (Account candidate : accounts) {
            if (candidate.username.equalsIgnoreCase(args.getOrDefault("username", "").trim())
                    && candidate.password.equals(args.getOrDefault("password", ""))) account = candidate;
        }
        if (account == null) {
            send(ex, 200, "text/html; charset=utf-8", page(args, "Onbekende gebruiker of verkeerd wachtwoord").getBytes(UTF_8));
            return;
        }
        Grant grant = new Grant();
        grant.account = account;
        grant.clientId = args.get("client_id");
        grant.redirectUri = redirect;
        grant.challenge = args.get("code_challenge");
        grant.expires = System.currentTimeMillis() + CODE_MILLIS;
        String code = UUID.randomUUID().toString().replace("-", "");
        grants.put(code, grant);
        redirect(ex, redirect + "?code=" + code + "&state=" + URLEncoder.encode(state, UTF_8));
    }

    private static String page(Map<String, String> args, String error) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>4411</title></head><body>");
        html.append("<h1>Aanmelden bij 4411</h1>");
        if (error != null) html.append("<p class=\"error\">").append(escape(error)).append("</p>");
        html.append("<form method=\"post\">");
        for (String key : new String[]{"response_type", "client_id", "redirect_uri", "scope", "state", "code_challenge", "code_challenge_method", "country", "ui"}) {
            if (args.containsKey(key)) {
                html.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"").append(escape(args.get(key))).append("\">");
            }
        }
        html.append("<label>E-mail <input name=\"username\" type=\"email\"></label>");
        html.append("<label>Wachtwoord <input name=\"password\" type=\"password\"></label>");
        html.append("<button type=\"submit\">Aanmelden</button> <button type=\"submit\" name=\"cancel\" value=\"1\">Annuleren</button>");
        return html.append("</form></body></html>").toString();
    }

    // ------------------------------------------------------------------ API

    private void api(HttpExchange ex, List<String> parts) throws IOException {
        String method = ex.getRequestMethod();
        String first = parts.isEmpty() ? "" : parts.get(0);
        if (first.equals("oauth") && parts.size() == 2 && method.equals("POST")) {
            if (parts.get(1).equals("token")) token(ex);
            else if (parts.get(1).equals("revoke-token")) revoke(ex);
            else error(ex, 404, "not_found");
            return;
        }
        // Zones and codes are public: the app checks a code before the driver has signed in.
        if (first.equals("isValidCode") && parts.size() == 2 && method.equals("GET")) {
            if (zoneByCode(parts.get(1)) != null) send(ex, 200, new JsonObject());
            else error(ex, 404, "invalid_code");
            return;
        } else if (first.equals("locations") && parts.size() == 2 && method.equals("GET")) {
            Zone zone = zoneByCode(parts.get(1).replaceFirst("^[A-Za-z]{2}-", ""));
            if (zone != null) send(ex, 200, location(zone, 0, null));
            else error(ex, 404, "location_not_found");
            return;
        } else if (first.equals("locations") && parts.size() == 5 && method.equals("GET")) {
            locationsNear(ex, parts);
            return;
        }
        Account account = account(ex);
        if (account == null) {
            error(ex, 401, "invalid_token");
        } else if (first.equals("customer") && parts.size() >= 2 && parts.get(1).equals("customers")) {
            customers(ex, account, parts);
        } else if (first.equals("parking") && parts.size() == 2 && parts.get(1).equals("sessions") && method.equals("POST")) {
            startSession(ex, account);
        } else if (first.equals("parking") && parts.size() == 3 && parts.get(1).equals("sessions") && method.equals("POST")) {
            stopSession(ex, account, parts.get(2));
        } else if (first.equals("sessions") && parts.size() == 1 && method.equals("GET")) {
            sessionList(ex, account);
        } else if (first.equals("sessions") && parts.size() == 2 && method.equals("GET")) {
            Session session = session(account, parts.get(1));
            if (session != null) send(ex, 200, sessionJson(session));
            else error(ex, 404, "session_not_found");
        } else {
            error(ex, 404, "not_found");
        }
    }

    /** authorization_code grant with PKCE (S256): the code is used once, with the same client and redirect. */
    private void token(HttpExchange ex) throws IOException {
        Map<String, String> args = form(body(ex));
        Grant grant = grants.remove(args.getOrDefault("code", ""));
        if (!"authorization_code".equals(args.get("grant_type")) || grant == null || grant.expires < System.currentTimeMillis()
                || !grant.clientId.equals(args.get("client_id")) || !grant.redirectUri.equals(args.get("redirect_uri"))
                || !grant.challenge.equals(challenge(args.getOrDefault("code_verifier", "")))) {
            error(ex, 400, "invalid_grant");
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, grant.account);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("scope", "parking");
        send(ex, 200, answer);
    }

    private void revoke(HttpExchange ex) throws IOException {
        Map<String, String> args = form(body(ex));
        tokens.remove(args.getOrDefault("token", ""));
        send(ex, 200, new JsonObject());
    }

    /** Path /locations/{lon}/{lat}/{radius}/{limit}. */
    private void locationsNear(HttpExchange ex, List<String> parts) throws IOException {
        Double lon = number(parts.get(1)), lat = number(parts.get(2)), radius = number(parts.get(3)), limit = number(parts.get(4));
        if (lon == null || lat == null || radius == null || limit == null) {
            error(ex, 400, "invalid_position");
            return;
        }
        List<JsonObject> found = new ArrayList<>();
        for (Zone zone : zones) {
            for (int i = 0; i < zone.machines.size(); i++) {
                double[] machine = zone.machines.get(i);
                double distance = LocalServer.dist(lat, lon, machine[0], machine[1]);
                if (distance <= radius) found.add(location(zone, i, distance));
            }
        }
        found.sort(Comparator.comparingDouble(location -> location.get("distance").getAsDouble()));
        JsonArray answer = new JsonArray();
        for (JsonObject location : found.subList(0, Math.min(limit.intValue(), found.size()))) answer.add(location);
        send(ex, 200, answer);
    }

    private void customers(HttpExchange ex, Account account, List<String> parts) throws IOException {
        String method = ex.getRequestMethod();
        if (parts.size() == 2 && method.equals("GET")) {
            // The customer list comes in the envelope the app's customers call reads: {"status":{"code","text"},"content":[...]}.
            JsonObject answer = JsonParser.parseString("{\"status\":{\"code\":200,\"text\":\"OK\"},\"content\":[]}").getAsJsonObject();
            for (JsonObject customer : account.customers) answer.getAsJsonArray("content").add(customer);
            send(ex, 200, answer);
            return;
        }
        List<JsonObject> plates = parts.size() >= 4 && parts.get(3).equals("license-plates") ? account.plates.get(parts.get(2)) : null;
        if (plates == null) {
            error(ex, 404, "customer_not_found");
        } else if (parts.size() == 4 && method.equals("GET")) {
            JsonArray answer = new JsonArray();
            for (JsonObject plate : plates) answer.add(plate);
            send(ex, 200, answer);
        } else if (parts.size() == 4 && method.equals("POST")) {
            String number = plateNumber(form(body(ex)).getOrDefault("licenseplate", ""));
            if (number.isEmpty()) {
                error(ex, 400, "invalid_license_plate");
            } else if (plate(plates, number) != null) {
                error(ex, 400, "license_plate_exists");
            } else {
                JsonObject plate = new JsonObject();
                plate.addProperty("number", number);
                plate.addProperty("name", "");
                plate.addProperty("company_car", false);
                plate.add("last_used", null);
                plates.add(plate);
                send(ex, 200, plate);
            }
        } else if (parts.size() == 5 && method.equals("DELETE")) {
            JsonObject plate = plate(plates, plateNumber(parts.get(4)));
            if (plate == null) {
                error(ex, 404, "license_plate_not_found");
            } else {
                plates.remove(plate);
                send(ex, 200, new JsonObject());
            }
        } else {
            error(ex, 404, "not_found");
        }
    }

    /** Form field data = {"license_plate","customer_number","location_code"}; the query's locationCode carries the country. */
    private void startSession(HttpExchange ex, Account account) throws IOException {
        JsonObject data = object(form(body(ex)).getOrDefault("data", ""));
        String code = form(ex.getRequestURI().getRawQuery()).getOrDefault("locationCode", "").replaceFirst("^[A-Za-z]{2}-", "");
        if (code.isEmpty() && data != null) code = string(data, "location_code");
        Zone zone = zoneByCode(code);
        if (data == null || zone == null) {
            error(ex, 404, "location_not_found");
            return;
        }
        JsonObject customer = customer(account, string(data, "customer_number"));
        if (customer == null) {
            error(ex, 404, "customer_not_found");
            return;
        }
        if (!customer.get("allowed_to_start_session").getAsBoolean()) {
            error(ex, 400, "payment_method_not_eligible");
            return;
        }
        String customerNumber = customer.get("number").getAsString();
        JsonObject plate = plate(account.plates.get(customerNumber), plateNumber(string(data, "license_plate")));
        if (plate == null) {
            error(ex, 400, "license_plate_not_found");
            return;
        }
        long now = System.currentTimeMillis() / 1000 * 1000;
        for (Session running : sessions.values()) {
            if (running.plate.equals(plate.get("number").getAsString()) && running.stop == 0 && !expired(running, now)) {
                error(ex, 400, "session_already_active");
                return;
            }
        }
        Session session = new Session();
        session.id = nextSessionId++;
        session.account = account;
        session.customer = customerNumber;
        session.plate = plate.get("number").getAsString();
        session.zone = zone;
        session.start = now;
        session.autoStop = now + zone.maxMinutes * 60_000L;
        sessions.put(session.id, session);
        plate.addProperty("last_used", format(now));
        send(ex, 200, sessionJson(session));
    }

    /** Form field stop=true stops the session now; the answer is the session with its final cost. */
    private void stopSession(HttpExchange ex, Account account, String id) throws IOException {
        Session session = session(account, id);
        if (session == null) {
            error(ex, 404, "session_not_found");
        } else if (!"true".equals(form(body(ex)).get("stop"))) {
            error(ex, 400, "invalid_request");
        } else {
            if (session.stop == 0) session.stop = Math.max(System.currentTimeMillis() / 1000 * 1000, session.start);
            send(ex, 200, sessionJson(session));
        }
    }

    /** ?started_since=-1y&page_number=1&items_per_page=100: newest first. */
    private void sessionList(HttpExchange ex, Account account) throws IOException {
        Map<String, String> args = form(ex.getRequestURI().getRawQuery());
        ZonedDateTime since = ZonedDateTime.now().minusYears(100);
        java.util.regex.Matcher relative = java.util.regex.Pattern.compile("^-(\\d+)([ymwd])$").matcher(args.getOrDefault("started_since", ""));
        if (relative.matches()) {
            long amount = Long.parseLong(relative.group(1));
            ZonedDateTime now = ZonedDateTime.now();
            switch (relative.group(2)) {
                case "y": since = now.minusYears(amount); break;
                case "m": since = now.minusMonths(amount); break;
                case "w": since = now.minusWeeks(amount); break;
                default: since = now.minusDays(amount); break;
            }
        }
        int page = (int) Math.max(1, number(args.getOrDefault("page_number", "1"), 1));
        int size = (int) Math.max(1, number(args.getOrDefault("items_per_page", "100"), 100));
        long from = since.toInstant().toEpochMilli();
        List<Session> mine = new ArrayList<>();
        for (Session session : sessions.values()) if (session.account == account && session.start >= from) mine.add(session);
        mine.sort(Comparator.comparingLong((Session session) -> session.start).reversed().thenComparing(session -> -session.id));
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) answer.add(sessionJson(mine.get(i)));
        send(ex, 200, answer);
    }

    // ------------------------------------------------------------------ zone files

    /** The precision-6 geohash cells that touch a zone, as a JSON array; the app checks the driver's cell against it. */
    private void geohashes(HttpExchange ex) throws IOException {
        JsonArray cells = new JsonArray();
        for (Zone zone : zones) for (String cell : cells(zone, 6)) cells.add(cell);
        send(ex, 200, cells);
    }

    /** {"zoneless":[locations],"zones":[...]} gzipped, as Parking4411LaunchTask stores and reads it; 304 when not changed since. */
    private void zoneFile(HttpExchange ex) throws IOException {
        long modified = file.lastModified() / 1000 * 1000;
        String since = ex.getRequestHeaders().getFirst("If-Modified-Since");
        if (since != null) {
            try {
                if (ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli() >= modified) {
                    send(ex, 304, "application/gzip", null);
                    return;
                }
            } catch (RuntimeException ignored) {
            }
        }
        JsonArray zoneless = new JsonArray(), zoneList = new JsonArray();
        for (Zone zone : zones) {
            JsonArray machines = new JsonArray();
            for (int i = 0; i < zone.machines.size(); i++) {
                double[] machine = zone.machines.get(i);
                JsonObject location = new JsonObject();
                location.addProperty("id", String.valueOf(zone.id * 100 + i));
                location.addProperty("partner_id", zone.partnerId);
                location.addProperty("partner_name", zone.partnerName);
                JsonArray coordinates = new JsonArray();
                coordinates.add(machine[1]);
                coordinates.add(machine[0]);
                location.add("coordinates", coordinates);
                location.addProperty("b2c_code", zone.code);
                location.addProperty("description", zone.machineNames.get(i));
                machines.add(location);
            }
            if (zone.polygon.isEmpty()) {
                zoneless.addAll(machines);
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("id", String.valueOf(zone.id));
            entry.addProperty("partner_id", zone.partnerId);
            entry.addProperty("partner_zone_code", zone.zoneCode);
            JsonArray hashes = new JsonArray();
            for (String cell : cells(zone, 5)) hashes.add(cell);
            entry.add("geohashes", hashes);
            JsonArray ring = new JsonArray();
            for (double[] corner : zone.polygon) {
                JsonArray position = new JsonArray();
                position.add(corner[1]);
                position.add(corner[0]);
                ring.add(position);
            }
            JsonArray geometry = new JsonArray();
            geometry.add(ring);
            entry.add("geometry", geometry);
            entry.add("ticket_machines", machines);
            zoneList.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.add("zoneless", zoneless);
        answer.add("zones", zoneList);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (OutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(GSON.toJson(answer).getBytes(UTF_8));
        }
        ex.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(modified).atZone(ZoneId.of("GMT"))));
        send(ex, 200, "application/gzip", bytes.toByteArray());
    }

    /** Cells of the given precision whose centre lies in the zone, or that hold a corner or a ticket machine. */
    private static Set<String> cells(Zone zone, int precision) {
        Set<String> cells = new LinkedHashSet<>();
        for (double[] machine : zone.machines) cells.add(LocalServer.geohash(machine[0], machine[1], precision));
        if (zone.polygon.isEmpty()) return cells;
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (double[] corner : zone.polygon) {
            cells.add(LocalServer.geohash(corner[0], corner[1], precision));
            minLat = Math.min(minLat, corner[0]);
            maxLat = Math.max(maxLat, corner[0]);
            minLon = Math.min(minLon, corner[1]);
            maxLon = Math.max(maxLon, corner[1]);
        }
        // A cell is at most 0.0055 degrees high and 0.011 wide at precision 6; stepping by half of that visits every cell.
        double step = precision >= 6 ? 0.0025 : 0.02;
        for (double lat = minLat; lat <= maxLat; lat += step) {
            for (double lon = minLon; lon <= maxLon; lon += step) {
                if (inside(zone.polygon, lat, lon)) cells.add(LocalServer.geohash(lat, lon, precision));
            }
        }
        return cells;
    }

    private static boolean inside(List<double[]> polygon, double lat, double lon) {
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double[] a = polygon.get(i), b = polygon.get(j);
            if ((a[0] > lat) != (b[0] > lat) && lon < (b[1] - a[1]) * (lat - a[0]) / (b[0] - a[0]) + a[1]) inside = !inside;
        }
        return inside;
    }

    // ------------------------------------------------------------------ model

    private Account account(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? tokens.get(header.substring(7).trim()) : null;
    }

    private Zone zoneByCode(String code) {
        for (Zone zone : zones) if (zone.code.equalsIgnoreCase(code.trim())) return zone;
        return null;
    }

    /** Without a number the account's only customer, else its "easy" one, is meant. */
    private static JsonObject customer(Account account, String number) {
        if (number.isEmpty()) {
            if (account.customers.size() == 1) return account.customers.get(0);
            for (JsonObject customer : account.customers) if ("easy".equals(string(customer, "type"))) return customer;
            return null;
        }
        for (JsonObject customer : account.customers) if (string(customer, "number").equals(number)) return customer;
        return null;
    }

    private static JsonObject plate(List<JsonObject> plates, String number) {
        if (plates == null) return null;
        for (JsonObject plate : plates) if (plateNumber(string(plate, "number")).equals(number)) return plate;
        return null;
    }

    private static String plateNumber(String text) {
        return text.replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.ROOT);
    }

    private Session session(Account account, String id) {
        Double number = number(id);
        Session session = number == null ? null : sessions.get(number.intValue());
        return session != null && session.account == account ? session : null;
    }

    private static boolean expired(Session session, long now) {
        return session.stop == 0 && now >= session.autoStop;
    }

    /** A session past its auto-stop time is stopped at that time. Every started hour costs the zone's tariff. */
    private JsonObject sessionJson(Session session) {
        long now = System.currentTimeMillis();
        if (expired(session, now)) session.stop = session.autoStop;
        long end = session.stop != 0 ? session.stop : now;
        int hours = (int) Math.max(1, (end - session.start + 3_599_999L) / 3_600_000L);
        int sessionCost = hours * session.zone.tariff;
        JsonObject json = new JsonObject();
        json.addProperty("type", session.zone.polygon.isEmpty() ? "off-street" : "on-street");
        json.addProperty("id", session.id);
        json.addProperty("customer", session.customer);
        json.addProperty("time_start", format(session.start));
        json.addProperty("time_stop", session.stop != 0 ? format(session.stop) : null);
        json.addProperty("status", session.stop != 0 ? "stopped" : "active");
        json.addProperty("cost", sessionCost + transactionCost);
        json.addProperty("session_cost", sessionCost);
        json.addProperty("transaction_cost", transactionCost);
        JsonObject details = new JsonObject();
        details.addProperty("location_code", session.zone.code);
        details.addProperty("license_plate", session.plate);
        details.addProperty("time_auto_stop", format(session.autoStop));
        details.addProperty("partner", session.zone.partnerName);
        json.add("details", details);
        return json;
    }

    /** A Parking4411Location: the zone at a ticket machine (or at the first one), with the distance when searched by position. */
    private static JsonObject location(Zone zone, int machine, Double distance) {
        double[] position = zone.machines.get(machine);
        JsonObject json = new JsonObject();
        json.addProperty("type", zone.polygon.isEmpty() ? "location" : "zone");
        json.addProperty("id", zone.id);
        json.addProperty("code", zone.code);
        json.addProperty("b2c_code", zone.code);
        json.addProperty("name", zone.partnerName);
        json.addProperty("address", zone.machineNames.get(machine));
        json.addProperty("description", zone.description);
        json.addProperty("lat", position[0]);
        json.addProperty("lng", position[1]);
        json.addProperty("city", zone.city);
        json.addProperty("country", zone.country);
        json.addProperty("zone_code", zone.zoneCode);
        if (distance != null) json.addProperty("distance", Math.round(distance * 10) / 10.0);
        return json;
    }

    // ------------------------------------------------------------------ helpers

    private static String format(long millis) {
        return DATE.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()));
    }

    private static String challenge(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException notANumber) {
            return null;
        }
    }

    private static double number(String text, double fallback) {
        Double value = number(text);
        return value != null ? value : fallback;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject object(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException malformed) {
            return null;
        }
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), UTF_8);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        if (text == null) return values;
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) values.put(URLDecoder.decode(pair.substring(0, equals), UTF_8), URLDecoder.decode(pair.substring(equals + 1), UTF_8));
        }
        return values;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The error envelope the app reads on a 400: {"status":{"code","text"},"content":{"message"}}. */
    private static void error(HttpExchange ex, int code, String message) throws IOException {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("text", code == 401 ? "Unauthorized" : code == 404 ? "Not Found" : "Bad Request");
        JsonObject content = new JsonObject();
        content.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("status", status);
        answer.add("content", content);
        send(ex, code, answer);
    }

    private static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        send(ex, 302, "text/plain", null);
    }

    private static void send(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) ex.getResponseBody().write(body);
    }
}
