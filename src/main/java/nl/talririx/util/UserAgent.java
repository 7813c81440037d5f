/*
 * Formats a user agent from a fixed app name and build, plus the device model, Android release and
 * SDK level.
 */
package nl.talririx.util;

import android.os.Build;

public final class UserAgent {

    public static String getUserAgent() {
        return String.format("%s/%s(%s) (%s; Android %s(%s))",
                "touring", "9.1", 527,
                Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
    }
}
