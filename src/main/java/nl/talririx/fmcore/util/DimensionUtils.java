/*
 * Holds a static converter from dp to whole pixels; the class cannot be instantiated.
 */
package nl.talririx.fmcore.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts density-independent pixels with the display metrics of the device.
 */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static int dpToPx(int dp) {
        // Uses the system display metrics rather than an activity's, and rounds to the nearest
        // pixel. For example, 48 dp at density 2.0 gives 96.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }
}
