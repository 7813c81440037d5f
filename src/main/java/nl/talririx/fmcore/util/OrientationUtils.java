/*
 * Reports portrait orientation (Android's ORIENTATION_PORTRAIT is 1) for a context; a null context
 * counts as not portrait.
 */
package nl.talririx.fmcore.util;

import android.content.Context;

public final class OrientationUtils {
    public static boolean isPortrait(Context context) {
        if (context == null) {
            return false;
        }
        return context.getResources().getConfiguration().orientation == 1;
    }
}
