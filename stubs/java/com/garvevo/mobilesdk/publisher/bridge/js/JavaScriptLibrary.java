// Stand-in for the Garvevo ad network (not rebuilt): JavaScript snippets injected into creatives.
package com.garvevo.mobilesdk.publisher.bridge.js;

import org.json.JSONObject;

public final class JavaScriptLibrary {

    private JavaScriptLibrary() {
    }

    /** The MRAID call that tells the creative which action failed and why. */
    public static String getFireErrorEventJS(String message, String action) {
        return "mraid.fireErrorEvent(" + JSONObject.quote(message) + ", " + JSONObject.quote(action) + ");";
    }
}
