/*
 * Posts the device's position to a vehicle notification service on a background thread and hands
 * the parsed JSON reply to a subclass. Chained setters pick the body: setPostLocation sends plain
 * latitude,longitude text, setPostData sends a JSON object, and a successful call to either clears
 * the other's input. onPostExecute passes a non-null result to onSuccess, or else calls onError
 * with the response code and message stored during the request.
 */
package nl.selvoto.flister.network;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

import nl.selvoto.flister.extensions.String_ExtensionsKt;
import nl.selvoto.flister.manager.FlisterManager;
import nl.selvoto.flister.util.FlisterUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class FlisterNotificationDownloaderTask extends AsyncTask<Void, Void, JSONObject> {
    private static final String BASE_URL = "https://appservice.vehicle-notify.example";
    private static final String BASE_URL_DEV = "https://appservice.dev.vehicle-notify.example";
    private static final String RELATIVE_URL = "/vehicles/near";
    /**
     * Short keys of the JSON body built by setPostData.
     */
    private static final String KEY_LOCATION = "l";
    private static final String KEY_HEADING = "h";
    private static final String KEY_IDENTIFIER = "i";
    private static final String KEY_SPEED = "s";
    private static final String KEY_ROAD = "r";

    public static final FlisterNotificationDownloaderTask$Companion Companion = new FlisterNotificationDownloaderTask$Companion(null);

    /**
     * Shared client, so every task reuses one connection pool and the session cookie jar.
     */
    private final OkHttpClient okHttpClient = OkHttpClientManager.INSTANCE.getInstance();

    /**
     * Stays 0 when no request is built or the call throws before a response arrives.
     */
    private int responseCode;
    /**
     * Stays null for a non-2xx response that throws nothing, so onError can get a real code with a
     * null message.
     */
    private String errorMessage;
    private JSONObject postData;
    private Location postLocation;

    private boolean isDebugMode = false;
    private String userAgent;

    public FlisterNotificationDownloaderTask setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public FlisterNotificationDownloaderTask setPostLocation(Location userLocation) {
        postLocation = userLocation;
        postData = null;
        return this;
    }

    public FlisterNotificationDownloaderTask setPostData(Location userLocation, String currentRoad) {
        try {
            JSONObject data = new JSONObject();
            JSONArray location = new JSONArray();
            // Longitude comes first here, while the plain-text body puts latitude first.
            location.put(userLocation.getLongitude());
            location.put(userLocation.getLatitude());
            data.put(KEY_LOCATION, location);
            data.put(KEY_HEADING, userLocation.getBearing());
            data.put(KEY_IDENTIFIER, FlisterUtils.INSTANCE.getFlisterIdentifier().toString());
            data.put(KEY_SPEED, userLocation.getSpeed());

            // With org.json, putting null removes the key, so a null or empty road leaves "r" out
            // of the body.
            if (currentRoad == null || currentRoad.isEmpty()) {
                data.put(KEY_ROAD, null);
            } else {
                data.put(KEY_ROAD, currentRoad);
            }

            // Switched only after the whole object is built; on JSONException the previous inputs
            // stay as they were.
            postData = data;
            postLocation = null;
        } catch (JSONException e) {
            Log.e("VehicleLocationDownload", "Exception setting post data: " + e);
        }

        return this;
    }

    public final FlisterNotificationDownloaderTask setDebugMode(boolean isDebugMode) {
        this.isDebugMode = isDebugMode;
        return this;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        // A task already cancelled skips the network and returns null with this message;
        // responseCode stays 0.
        if (isCancelled()) {
            errorMessage = "no internet";
            return null;
        } else {
            return downloadFlisterNotification();
        }
    }

    @Override
    public void onPostExecute(JSONObject result) {
        // Null covers no input set, an exception, a non-2xx status and an unparsable body.
        if (result == null) {
            onError(responseCode, errorMessage);
        } else {
            onSuccess(result);
        }
    }

    private JSONObject downloadFlisterNotification() {
        JSONObject result = null;
        String languageCode = FlisterManager.INSTANCE.getClientConfig().getLanguageCode();

        Request request = null;
        if (postLocation != null) {
            request = getLocationRequest(postLocation, languageCode);
        }
        // Checked after postLocation, so postData wins if both were ever set.
        if (postData != null) {
            request = getJSONDataRequest(postData, languageCode);
        }

        // With no input set nothing is sent and the result is null.
        if (request != null) {
            Response response = null;
            try {
                response = okHttpClient.newCall(request).execute();

                responseCode = response != null ? response.code() : 0;

                // The body is read before the status is checked, so an error body is consumed and
                // dropped.
                String resultData = response != null && response.body() != null
                        ? response.body().string() : null;

                // For example, a header of "120" gives 120, while "12.5" or no header gives
                // FlisterManager.DEFAULT_INTERVAL.
                String nextIntervalString = response != null ?
                        response.header("x-flister-interval") : null;

                // Fall back to the default interval when the header is missing or not numeric
                long interval = nextIntervalString != null && String_ExtensionsKt.isDigitsOnly(nextIntervalString)
                        ? Long.parseLong(nextIntervalString)
                        : FlisterManager.DEFAULT_INTERVAL;

                if (response != null && response.isSuccessful()) {

                    // An empty 2xx body still yields a result, {} plus the interval, so onSuccess
                    // fires.
                    if (resultData == null || resultData.isEmpty()) {
                        resultData = "{}";
                    }

                    result = new JSONObject(resultData);
                    result.put("interval", interval);
                }
            } catch (IOException ex) {
                errorMessage = ex.getMessage();
                Log.e("FlisterNotificationDo..", "Exception during request: " + ex);
            } catch (JSONException e) {
                errorMessage = e.getMessage();
                Log.e("FlisterNotificationDo..", "Exception during request: " + e);
            } finally {
                // Closing the body releases the connection even when parsing threw.
                if (response != null && response.body() != null) {
                    response.body().close();
                }
            }
        }

        return result;
    }

    /**
     * JSON variant: sends Accept and the client's Accept-Language, which the plain-text variant
     * omits.
     */
    private Request getJSONDataRequest(JSONObject data, String languageCode) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(getUrl());
        requestBuilder.header("User-Agent", userAgent);
        requestBuilder.header("Accept", "application/json");
        requestBuilder.header("Content-Type", "application/json");
        requestBuilder.header("v", "a22");
        requestBuilder.header("Accept-Language", languageCode);

        requestBuilder.post(RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                data.toString()
        ));

        return requestBuilder.build();
    }

    private Request getLocationRequest(Location location, String languageCode) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(getUrl());
        requestBuilder.header("User-Agent", userAgent);
        requestBuilder.header("Content-Type", "text/plain");
        requestBuilder.header("v", "a22");
        // Body is "latitude,longitude", e.g. 52.1,5.3, using Java's default double formatting.
        requestBuilder.post(RequestBody.create(
                MediaType.parse("text/plain"),
                location.getLatitude() + "," + location.getLongitude()
        ));

        return requestBuilder.build();
    }

    /**
     * The endpoint set on the manager, if any, else the service's own; debug mode uses the
     * development service.
     */
    private String getUrl() {
        String serverUrl = FlisterManager.INSTANCE.getServerUrl();
        // Debug mode wins over a manager URL, and a manager URL is used as given without appending
        // RELATIVE_URL; with neither, the result is BASE_URL plus "/vehicles/near".
        return isDebugMode ? BASE_URL_DEV + RELATIVE_URL : serverUrl != null ? serverUrl : BASE_URL + RELATIVE_URL;
    }

    /**
     * Called from onPostExecute with the server's object plus an "interval" entry.
     */
    public abstract void onSuccess(JSONObject result);

    /**
     * responseCode may be 0 and errorMessage null when no response or exception detail exists.
     */
    public abstract void onError(int responseCode, String errorMessage);
}
