/*
 * Performs one HTTP request in the background and hands the parsed JSON to a listener on the main
 * thread. Callers set the public listener and headers fields before executing, and the execute
 * arguments are ignored. request sends the method, headers and any POST body, then parses the
 * response body into a JSONObject, or the error body when reading fails. onPostExecute picks the
 * listener callback by the recorded status code.
 */
package nl.talririx.touring;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import nl.talririx.widget.json.JsonListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TouringRequest extends AsyncTask<String, Integer, JSONObject> {
    private static final String TAG = "a";

    public JsonListener listener;
    private Context context;
    private int responseCode;
    private String url;
    private String method;
    private String body;
    public HashMap<String, String> headers;

    public TouringRequest(Context context, String method, String url) {
        this.context = context;
        this.url = url;
        this.method = method;
    }

    public TouringRequest(Context context, String method, String url, String body) {
        this.context = context;
        this.url = url;
        this.method = method;
        this.body = body;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        return request();
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        if (listener != null) {
            if (responseCode == 200) {
                listener.onJsonReceived(json);
            } else {
                listener.onJsonReceivedWithStatus(json, responseCode);
            }
        }
    }

    private JSONObject request() {
        // If the request fails before a status arrives, the value stays -1 and the listener gets
        // onJsonReceivedWithStatus with -1.
        responseCode = -1;
        HttpURLConnection con = null;
        try {
            URL obj = new URL(url);

            con = (HttpURLConnection) obj.openConnection();

            con.setRequestMethod(method);
            // Connecting and reading each have a ten-second limit.
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> stringStringEntry : headers.entrySet()) {
                    con.setRequestProperty(stringStringEntry.getKey(), stringStringEntry.getValue());
                }
            }

            // Only POST sends a body, and a body given for any other method is ignored; writeBytes
            // keeps just the low byte of each char.
            if (method.equals("POST")) {
                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());

                wr.writeBytes(body);
                wr.flush();
                wr.close();
            }

            responseCode = con.getResponseCode();

            // getInputStream throws on error statuses, which moves control to the catch block with
            // responseCode already set.
            String response = readStream(con.getInputStream());
            if (TextUtils.isEmpty(response)) {
                return new JSONObject();
            } else if (response.startsWith("{")) {
                return (JSONObject) new JSONTokener(response).nextValue();
            } else {
                // A body that does not start with '{' is read as an array, and only its first
                // object is returned; an empty array or a non-array throws into the error path.
                JSONArray json = (JSONArray) new JSONTokener(response).nextValue();
                return json.getJSONObject(0);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            if (con != null) {
                // Try to return the error body of the request instead
                try {
                    // The error stream can be null; reading it then throws, the failure is logged
                    // and null is returned.
                    String errorResponse = readStream(con.getErrorStream());
                    return (JSONObject) new JSONTokener(errorResponse).nextValue();
                } catch (Exception errorException) {
                    Log.e(TAG, "The following error occurred whilst doing a My Touring request: "
                            + errorException.getMessage());
                }
            }
        } finally {
            // Runs after the return value is computed, on success and failure alike.
            if (con != null) con.disconnect();
        }
        return null;
    }

    private static String readStream(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder builder = new StringBuilder();
        // Lines are joined without separators, which the JSON parsing above tolerates.
        for (String line; (line = reader.readLine()) != null; ) builder.append(line);
        reader.close();
        return builder.toString();
    }
}
