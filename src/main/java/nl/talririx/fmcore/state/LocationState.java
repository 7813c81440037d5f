package nl.talririx.fmcore.state;

import android.location.Location;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.talririx.fmcore.data.model.geo.GeoHash;

/**
 * This is the object which holds the fields for the [LocationState] state group.
 * It will hold the latest location data.
 */
public final class LocationState {
    public static final LocationState instance = new LocationState();

    private LocationState() { }

    /**
     * The last location. Setting it clears the cached values derived from it.
     */
    private static Location lastLocation;
    public static final Location getLocation() { return lastLocation; }
    /**
     * Clearing the derived caches makes the lazy getters recompute them from the new location.
     */
    public static final void setLocation(Location value) {
        lastLocation = value;
        speedKmh = null;
        speedMph = null;
        lastGeohash = null;
        lastLatLng = null;
    }

    /**
     * The latitude and longitude of the last location, in the form of a
     * corresponding LatLng instance.
     */
    private static LatLng lastLatLng;
    public static final LatLng getLatLng() {
        // A null result is not cached, so until a location is set each call checks again.
        if (lastLatLng == null) {
            lastLatLng = lastLocation != null
                    ? new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())
                    : null;
        }
        return lastLatLng;
    }

    private static Location bearingLocation;
    public static final void setBearingLocation(Location value) { bearingLocation = value; }
    public static final Location getBearingLocation() { return bearingLocation; }

    /**
     * Holds up to 20 recent locations that have a bearing, newest first.
     */
    private static final List<Location> recentLocations =
            Collections.synchronizedList(new ArrayList<Location>());
    /**
     * Synchronized on the class so the insert and the size-trimming removal happen together; the
     * list's own locking only covers single calls.
     */
    public static final synchronized void addRecentLocation(Location location) {
        Intrinsics.checkParameterIsNotNull(location, "location");
        // Locations without a bearing are ignored entirely.
        if (location.hasBearing()) {
            recentLocations.add(0, location);
            // At most one entry is removed per add, which is enough because each add grows the
            // list by one.
            if (recentLocations.size() > 20) {
                recentLocations.remove(CollectionsKt.last(recentLocations));
            }
        }
    }
    public static final ArrayList<Location> getRecentLocations() {
        // Returns a snapshot; changes to it do not affect the stored list.
        return new ArrayList<>(recentLocations);
    }

    /**
     * The speed in kilometers per hour. This will be NULL if no location has been set or
     * the location has no speed.
     */
    private static Float speedKmh;
    public static final Float getSpeedKmh() {
        if (speedKmh == null) {
            speedKmh = lastLocation != null && lastLocation.hasSpeed()
                    ? lastLocation.getSpeed() * 3.6f
                    : null;
        }
        return speedKmh;
    }

    /**
     * The speed in miles per hour. This will be NULL if no location has been set or
     * the location has no speed.
     */
    private static Float speedMph;
    public static final Float getSpeedMph() {
        if (speedMph == null) {
            // 10 m/s gives 22.369 mph.
            speedMph = lastLocation != null && lastLocation.hasSpeed()
                    ? lastLocation.getSpeed() * 2.2369f
                    : null;
        }
        return speedMph;
    }


    /**
     * The pending location. Setting it keeps the one it replaces as the previous pending
     * location.
     */
    private static Location pendingLocation;
    public static final Location getPendingLocation() { return pendingLocation; }
    public static final void setPendingLocation(Location libLocation) {
        // Must run before the assignment, or the old value would be lost. Setting the same
        // location twice leaves both fields equal.
        previousPendingLocation = pendingLocation;
        pendingLocation = libLocation;
    }

    /**
     * Holds the previous pending location.
     */
    private static Location previousPendingLocation;
    public static final Location getPreviousPendingLocation() {
        return previousPendingLocation;
    }

    /**
     * The GeoHash of the last location; cleared whenever the location changes.
     */
    private static GeoHash lastGeohash;

    /**
     * The fix count, starting at 4; it can be reset to zero.
     */
    private static int fixCount = 4;
    public static final int getFixCount() { return fixCount; }
    public static final void resetFixCount() { fixCount = 0; }
}
