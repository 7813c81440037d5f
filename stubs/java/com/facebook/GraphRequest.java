// Stand-in for the Facebook SDK's Graph API request (sign-in service, not rebuilt): without a login every request fails.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class GraphRequest {

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers on the main thread; there is no session to ask the Graph API with. */
    public void executeAsync() {
        // The token and parameters go unused, and the callback always gets null and an error,
        // where the SDK would query the Graph API.
        GraphResponse response = new GraphResponse("No Facebook session");
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(null, response));
        }
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
