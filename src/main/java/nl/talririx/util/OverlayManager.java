/*
 * Shows and hides the floating overlay window through StandOutWindow. A static flag makes repeated
 * start calls show the window only once, until stopOverlay clears the flag. startIfEnabled starts
 * the overlay only when the stored overlay preference is on and the application reports itself
 * enabled.
 */
package nl.talririx.util;

import android.content.Context;

import nl.talririx.TalririxApplication;
import nl.talririx.services.standoutwindows.OverlayStandOutWindow;
import nl.talririx.logging.TagLogger;

import wei.mark.standout.StandOutWindow;

public final class OverlayManager {
    public static final OverlayManager instance = new OverlayManager();
    /**
     * The flag is static, so every caller shares it whatever instance they use.
     */
    private static boolean overlayShown = false;

    private OverlayManager() {
        // Singleton
    }

    public static final void startIfEnabled(Context context) {

        Boolean startOverlay = AppPreferences.getBoolean(context, AppPreferences.showOverlay);
        if (startOverlay && TalririxApplication.isAppEnabled()) {
            instance.startOverlay(context);
        }
    }

    public final void startOverlay(Context context) {
        if (overlayShown) {
            return;
        }
        try {
            StandOutWindow.show(context, OverlayStandOutWindow.class);
        } catch (IllegalStateException exception) {
            TagLogger.logError(this, "[" + OverlayManager.class.getSimpleName() + "] " + exception.getMessage());
        }
        // The flag is set whether or not show threw.
        overlayShown = true;
    }

    public final void stopOverlay(Context context) {
        try {
            StandOutWindow.closeAll(context, OverlayStandOutWindow.class);
        } catch (IllegalStateException exception) {
            TagLogger.logError(this, "[" + OverlayManager.class.getSimpleName() + "] " + exception.getMessage());
        }
        // The flag is cleared every time, so the next startOverlay call shows the window again.
        overlayShown = false;
    }

}
