/*
 * Keeps process-wide static state for one usage session: an install ID, a start time, and time and
 * distance thresholds drawn at random. shouldUseFallback becomes true once both thresholds are
 * passed, or at once for certain flavors and roads, and records the location at the first moment
 * both are passed. addDistance feeds the distance side, and resetSession clears everything.
 */
package nl.talririx.util;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.state.NavigationState;
import nl.talririx.fmcore.util.RoadNumberUtils;

public final class InstallSession {

    /**
     * Both limits stay null until first needed and are then drawn at random, so each session gets
     * its own thresholds.
     */
    private static Integer timeLimitSeconds;
    private static Integer distanceLimit;
    private static float accumulatedDistance = 0f;
    private static Long startTimeMillis = System.currentTimeMillis();
    private static String installId;
    private static boolean distanceExceeded = false;
    private static boolean timeExceeded = false;
    private static Location lastLocation = null;

    public static boolean shouldUseFallback() {
        if (BuildFlavor.isTruckmeister() && BuildFlavor.isTruckmeisterVariant()) {
            return true;
        }
        // A road name matching prefix 'A' returns true straight away; these early returns skip the
        // time check and never record lastLocation.
        final String name = NavigationState.getRoadName();
        final boolean isOnTollways = RoadNumberUtils.matchesRoadPrefix('A', name);

        if (isOnTollways) {
            return true;
        }

        // The time check latches, so timeExceeded stays true until resetSession. nextInt(61)
        // yields 0 to 60, which makes the limit 60 to 120 seconds inclusive. With a limit of 90,
        // the flag is set on the first call where the whole elapsed seconds reach 91.
        if (!timeExceeded) {
            final long now = System.currentTimeMillis();
            final long elapsed = Math.abs(now - startTimeMillis);
            final long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsed);

            if (timeLimitSeconds == null) { // Start with a random time limit, between 60 and 120 seconds.
                timeLimitSeconds = new Random().nextInt(61) + 60;
            }

            if (elapsedSeconds > timeLimitSeconds) {
                timeExceeded = true;
            }
        }

        final boolean overTimeAndDistance = distanceExceeded && timeExceeded;

        // lastLocation is captured once, on the first call that sees both limits passed, and stays
        // fixed until a reset.
        if (overTimeAndDistance && lastLocation == null) {
            lastLocation = LocationState.getLocation();
        }

        return overTimeAndDistance;
    }

    public static Location getLastLocation() {
        return lastLocation;
    }

    /**
     * Starts a new session with a fresh install ID and cleared limits.
     */
    public static void resetSession(Context context) {
        installId = resolveInstallId(context, true);
        startTimeMillis = System.currentTimeMillis();
        accumulatedDistance = 0f;
        distanceExceeded = false;
        timeExceeded = false;
        distanceLimit = null;
        timeLimitSeconds = null;
        lastLocation = null;
    }

    /**
     * Adds a fixed step to the accumulated distance.
     */
    public static void addDistance() {
        // Each call adds 25 toward a limit between 500 and 1000. With a limit of 510, the
        // twenty-first call reaches 525 and sets distanceExceeded, after which further calls
        // change nothing.
        if (!distanceExceeded) {
            accumulatedDistance += 25f;

            if (distanceLimit == null) {
                distanceLimit = new Random().nextInt(501) + 500; // Start with a random distance limit, between 500 & 1000.
            }

            if (accumulatedDistance > distanceLimit) {
                distanceExceeded = true;
            }
        }
    }

    /** Returns the install ID, but creates a new one when no ID exists yet. */
    public static String getInstallId(Context context) {
        return resolveInstallId(context, false);
    }

    /** Returns the current install ID, preferring the in-memory value. */
    private static String resolveInstallId(Context context, boolean regenerate) {
        if (!TextUtils.isEmpty(installId) && !regenerate) {
            return installId;
        }

        // When BuildFlavor.isTruckmeister() is true and truckFcdId is saved, that ID is reused
        // even when regenerate is true, so resetSession keeps the same ID. Other flavors get a new
        // random UUID that is held only in memory.
        final String savedId = AppPreferences.getString(context, AppPreferences.truckFcdId);

        if (BuildFlavor.isTruckmeister() && !TextUtils.isEmpty(savedId)) {
            installId = savedId;
        } else {
            installId = UUID.randomUUID().toString();

            if (BuildFlavor.isTruckmeister()) {
                AppPreferences.set(context, AppPreferences.truckFcdId, installId);
            }
        }

        return installId;
    }
}
