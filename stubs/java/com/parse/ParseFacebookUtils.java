// Stand-in for Parse's Facebook sign-in (sign-in service, not rebuilt): Facebook sign-in is never available.
package com.parse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Collection;

public final class ParseFacebookUtils {

    private ParseFacebookUtils() {
    }

    /**
     * Does nothing here; Parse's own call sets up the Facebook SDK with this context.
     */
    public static void initialize(Context context) {
    }

    public static void logInWithReadPermissionsInBackground(Activity activity, Collection<String> permissions, LogInCallback callback) {
        ParseException error = new ParseException(ParseException.OTHER_CAUSE, "Facebook sign-in is not available");
        Parse.runOnMain(() -> callback.done(null, error));
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
