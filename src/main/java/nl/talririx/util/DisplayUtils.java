/*
 * Gives pixel sizes of the screen and of the status bar, both read from the context's resources.
 */
package nl.talririx.util;

import android.content.Context;

/**
 * Display sizes that the overlay and the sprint view lay themselves out by.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int getScreenHeight(Context context) {
        // Returns the same value as ScreenUtils.getScreenHeight: the display height in pixels.
        return ScreenUtils.getScreenHeight(context);
    }

    // Height of the system status bar, 0 when the system does not define one
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the system has no such resource, and the next line maps
        // that to a height of 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
