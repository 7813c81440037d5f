/*
 * Builds map tile overlays and polyline options. createTileOverlay must run before any tile is
 * fetched, because it lazily creates the shared static Volley queue that fetchTile uses; its
 * overlay passes tile coordinates through a QuadTileProvider into a blocking download from a
 * filled URL template. createRouteOverlay wraps polylines in a PolylineTileProvider, and
 * decodePolylines turns each encoded polyline into colored PolylineOptions.
 */
package nl.talririx.maps;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;

import be.landeto.commons.api.LandetoRetryPolicy;
import be.landeto.commons.http.ImageVolleyRequest;
import be.landeto.commons.http.model.directions.Polyline;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.tiles.PolylineTileProvider;

public final class MapOverlays {
    /**
     * Created on the first createTileOverlay call and reused by every later fetch.
     */
    private static RequestQueue requestQueue;

    public static TileOverlayOptions createTileOverlay(String templateUrl, Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return new TileOverlayOptions()
                .tileProvider(
                        new QuadTileProvider(
                                (x, y, zoom) -> fetchTile(templateUrl, x, y, zoom)
                        )
                );
    }

    private static Tile fetchTile(String templateUrl, int x, int y, int zoom) {
        // The template's format arguments are filled in the order zoom, x, y, so "%d/%d/%d" with x
        // 3, y 5, zoom 4 gives "4/3/5".
        String url = String.format(templateUrl, zoom, x, y);
        RequestFuture future = RequestFuture.newFuture();
        ImageVolleyRequest request = new ImageVolleyRequest(url, future, future);
        request.setRetryPolicy(new LandetoRetryPolicy());
        requestQueue.add(request);
        try {
            // future.get() blocks the calling thread until the image bytes arrive or the request
            // fails; the tile is labelled 512 by 512.
            return new Tile(512, 512, (byte[]) future.get());
        } catch (Exception e) {
            String message = "Error getting tile: " + e;
            // Any failure, including interruption, yields a null tile.
            return null;
        }
    }

    public static TileOverlayOptions createRouteOverlay(List<PolylineOptions> routes, int fromAlpha) {
        return new TileOverlayOptions()
                .tileProvider(new PolylineTileProvider(routes, fromAlpha));
    }

    /** Decodes an encoded polyline (5 decimal precision) into map polyline options. */
    private static PolylineOptions decodePolyline(Polyline polyline) {
        String encoded = polyline.getPoints();
        ArrayList<Location> locations = new ArrayList<>();
        int len = encoded.length();
        int index = 0;
        int lat = 0;
        int lng = 0;
        // Each pass decodes one latitude and then one longitude, so the string must hold complete
        // pairs or charAt runs past its end.
        while (index < len) {
            int shift = 0;
            int result = 0;
            int b;
            while (true) {
                // Each character minus 63 carries 5 value bits, packed least significant first; a
                // value of 32 or more means another chunk follows.
                b = encoded.charAt(index++) - 63;
                result |= (b & 31) << shift;
                shift += 5;
                if (b < 32) {
                    break;
                }
            }

            // The low bit is the sign: result 3 gives ~1 = -2 and result 4 gives 2; the value is a
            // delta added to the running latitude.
            lat += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);

            shift = 0;
            result = 0;
            while (true) {
                b = encoded.charAt(index++) - 63;
                result |= (b & 31) << shift;
                shift += 5;
                if (b < 32) {
                    break;
                }
            }
            // Longitude is decoded the same way and also accumulates as a delta from the previous
            // point.
            lng += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);

            Location loc = new Location("generated");

            // Coordinates are stored in units of 1e-5 degrees, so 5212345 becomes 52.12345.
            loc.setLatitude((float) lat / 100000.0);
            loc.setLongitude((float) lng / 100000.0);
            locations.add(loc);
        }

        PolylineOptions mapLine = new PolylineOptions();

        for (Location val : locations) {
            mapLine.add(new LatLng(val.getLatitude(), val.getLongitude()));
        }

        // The color string must be a form Color.parseColor accepts, such as "#RRGGBB".
        mapLine.color(Color.parseColor(polyline.getColor()));

        return mapLine;
    }

    public static ArrayList<PolylineOptions> decodePolylines(List<Polyline> value) {
        ArrayList<PolylineOptions> responseValue = new ArrayList<>();
        // Output keeps the input order, one options object per polyline.
        for (Polyline part : value) {
            responseValue.add(decodePolyline(part));
        }

        return responseValue;
    }
}
