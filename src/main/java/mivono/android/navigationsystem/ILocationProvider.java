/*
 * Callers register ILocationHandler objects, then start updates, and areLocationUpdatesStarted
 * reports that switch. There are two getters, one for the last known fix and one for the current
 * one.
 */
package mivono.android.navigationsystem;

import android.location.Location;

/**
 * A source of positions that reports to the registered handlers while updates are started.
 */
interface ILocationProvider {
    void registerLocationHandler(ILocationHandler handler);

    void unregisterLocationHandler(ILocationHandler handler);

    void startLocationUpdates();

    void stopLocationUpdates();

    boolean areLocationUpdatesStarted();

    Location getLastKnownLocation();

    Location getCurrentLocation();
}
