/*
 * Local stand-in for the Flister service: POST /flister/vehicles/near with the driver's position, either
 * text/plain "lat,lon" or JSON {"l":[lon,lat],"h":heading,"s":speed,"i":id,"r":road}. It answers the nearest vehicle
 * of stubs/server/data/flister.json within that vehicle's max_distance (and, when a heading is posted, driving the
 * same way, within 90 degrees), with its distance from the driver, or {} when none is near. The header
 * x-flister-interval gives the next poll in seconds: 1 while a vehicle is near, 5 otherwise.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static java.nio.charset.StandardCharsets.UTF_8;

final class FlisterHandler {
    private final JsonArray vehicles;

    private FlisterHandler(File dataDir) throws IOException {
        vehicles = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "flister.json").toPath()), UTF_8)).getAsJsonArray();
    }

    static void register(HttpServer http, File dataDir) throws IOException {
        FlisterHandler handler = new FlisterHandler(dataDir);
        http.createContext("/flister/vehicles/near", handler::serve);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
            double lat, lon;
            Double heading = null;
            if (body.startsWith("{")) {
                JsonObject post = JsonParser.parseString(body).getAsJsonObject();
                JsonArray at = post.getAsJsonArray("l");
                lon = at.get(0).getAsDouble();
                lat = at.get(1).getAsDouble();
                if (post.has("h")) heading = post.get("h").getAsDouble();
            } else {
                String[] at = body.split(",");
                lat = Double.parseDouble(at[0]);
                lon = Double.parseDouble(at[1]);
            }
            JsonObject answer = near(lat, lon, heading);
            byte[] bytes = answer.toString().getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.getResponseHeaders().set("x-flister-interval", answer.size() > 0 ? "1" : "5");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (RuntimeException unreadable) {
            ex.sendResponseHeaders(400, -1);
        } finally {
            ex.close();
        }
    }

    private synchronized JsonObject near(double lat, double lon, Double heading) {
        JsonObject nearest = new JsonObject();
        double best = Double.MAX_VALUE;
        for (JsonElement element : vehicles) {
            JsonObject vehicle = element.getAsJsonObject();
            double distance = LocalServer.dist(lat, lon, vehicle.get("latitude").getAsDouble(), vehicle.get("longitude").getAsDouble());
            double turn = heading == null ? 0 : Math.abs(((vehicle.get("heading").getAsDouble() - heading) % 360 + 540) % 360 - 180);
            if (distance <= vehicle.get("max_distance").getAsDouble() && turn <= 90 && distance < best) {
                best = distance;
                nearest = vehicle.deepCopy();
                nearest.addProperty("distance", Math.round(distance));
            }
        }
        return nearest;
    }
}
