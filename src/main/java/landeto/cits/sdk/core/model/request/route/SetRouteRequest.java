package landeto.cits.sdk.core.model.request.route;

import android.util.Log;

import landeto.cits.sdk.core.model.request.objects.Point;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * SetRouteRequest builder
 * The SetRouteRequest request sets a navigation route, while the DeleteRouteRequest request deletes this
 * route
 * </p>
 */
public class SetRouteRequest {

    private static final String TAG = SetRouteRequest.class.getSimpleName();

    /**
     * Generates the set route request JSON string. On failure it returns null
     *
     * @param message       Request id field
     * @param listLatLngArr Route coordinates field
     * @return The built JSON string. On failure it returns null.
     */
    public static String generateSetRouteRequestStr(String message, List<Point> listLatLngArr) {
        // Returns null exactly when the JSONObject builder fails.
        JSONObject jsonObject = generateSetRouteRequest(message, listLatLngArr);
        if (jsonObject != null) {
            return jsonObject.toString();
        }
        return null;
    }

    /**
     * Generates the set route request JSONObject. On failure it returns null
     *
     * @param message       Request id field
     * @param listLatLngArr Route coordinates field
     * @return The built JSON object. On failure it returns null.
     */
    public static JSONObject generateSetRouteRequest(String message, List<Point> listLatLngArr) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "SetRouteRequest");
            jsonObject.put("requestID", message);

            JSONArray routeArr = new JSONArray();
            // Route points keep the list's order. An empty list gives "route":[]. A null list
            // throws NullPointerException, which is not caught here.
            for (Point lat : listLatLngArr) {
                // A null or failing point becomes an empty array rather than being dropped. This
                // keeps one entry per list element.
                routeArr.put(convertPointToArray(lat));
            }

            jsonObject.put("route", routeArr);

            return jsonObject;
        } catch (JSONException e) {
            Log.e(TAG, "Error", e);
        }

        return null;
    }

    /**
     * Builds the SetRouteRequest Point element.
     *
     * @param point Point field
     * @return JSONArray of this.longitude and this.latitude or empty JSONArray on failure
     */
    private static JSONArray convertPointToArray(Point point) {
        // A null point yields [] instead of failing the whole route.
        if (point == null) {
            return new JSONArray();
        }

        try {
            JSONArray resultArr = new JSONArray();

            // The order is [longitude, latitude], the reverse of RouteRequest. For example, lat
            // 51.05 and lng 3.72 give [3.72,51.05].
            resultArr.put(point.getLongitude());
            resultArr.put(point.getLatitude());

            return resultArr;

        } catch (JSONException e) {
            // A failure here only empties this one point. The rest of the route is still built.
            Log.e(TAG, "Error", e);
        }
        return new JSONArray();
    }
}
