/*
 * Answers screen questions from resources and system services. The multi-window flag is static
 * state set from outside through setMultiWindowMode, and three getters read that one flag.
 */
package nl.talririx.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.PowerManager;
import android.util.DisplayMetrics;

import nl.talririx.TalririxApplication;

/**
 * Screen facts the views and services ask for: size, tablet layout, screen state and whether the
 * app shares the screen in multi-window mode.
 */
public final class ScreenUtils {
    /**
     * Lives for the whole process and starts false; only setMultiWindowMode changes it.
     */
    private static boolean inMultiWindowMode = false;

    private ScreenUtils() {
    }

    // Tablets are devices whose smallest width is at least 600 dp
    public static boolean isTablet() {
        // Uses the system-wide configuration rather than an activity's, so the answer does not
        // depend on which context asks.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static boolean isScreenOff() {
        // Takes the service from the TalririxApplication instance, so no caller context is needed.
        // A missing service counts as screen on.
        PowerManager powerManager = (PowerManager) TalririxApplication.getInstance().getSystemService(Context.POWER_SERVICE);
        return powerManager != null && !powerManager.isInteractive();
    }

    public static boolean isScreenLocked() {
        // A missing keyguard service counts as unlocked.
        KeyguardManager keyguardManager = (KeyguardManager) TalririxApplication.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    public static void setMultiWindowMode(boolean multiWindowMode) {
        inMultiWindowMode = multiWindowMode;
    }

    public static boolean isInMultiWindowMode() {
        return inMultiWindowMode;
    }

    // A paused screen beside another app is still visible, so it keeps its updates
    public static boolean keepsUpdatesWhilePaused() {
        return inMultiWindowMode;
    }

    // The full-screen signal does not fit while the app shares the screen
    public static boolean shouldSuppressSignals() {
        return inMultiWindowMode;
    }
}
