/*
 * Wraps the platform LocationManager as an ILocationProvider. startLocationUpdates subscribes one
 * shared LocationListener to every provider and adds a GPS status listener. Each incoming fix
 * passes through isBetterLocation before it replaces currentLocation and is pushed to the
 * registered handlers. A set of enabled non-passive provider names is rebuilt on start and kept
 * current by the enable and disable callbacks; it decides when handlers hear that location became
 * available (onEnabled) or was lost (onFailed). stopLocationUpdates removes the subscriptions and
 * reports onDisabled.
 */
package mivono.android.navigationsystem;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

class LocationManagerLocationProvider implements ILocationProvider {

    /**
     * Fixes whose timestamps differ by more than this are judged on age alone in isBetterLocation.
     * The value is 2 * 60 * 1000 * 1000 * 1000 = 120,000,000,000 ns. The int product of the first
     * four factors, 120,000,000, still fits in an int, and the L on the last factor makes the
     * final multiply long.
     */
    private static final long LOCATION_OBSOLETION_INTERVAL_NANOS = 2 * 60 * 1000 * 1000 * 1000L;       // 2 min in nanos
    /**
     * 20 s in nanoseconds. A GPS fix that is much less accurate than a non-GPS current fix and
     * shows no speed is accepted outright only once this long has passed since the current fix was
     * stored.
     */
    private static final long MAX_TIME_TO_IGNORE_GPS_LOCATIONS_NANOS = 20 * 1000 * 1000 * 1000L;
    /**
     * A drop in accuracy beyond this many meters counts as significant. A new fix with no
     * accuracy, replacing a current fix that has one, counts the same.
     */
    private static final long SIGNIFICANT_ACCURACY_DELTA_METERS = 200L;
    private static final long ONE_TRILLION = 1000 * 1000 * 1000L;

    /**
     * Asks for fine, high-power fixes with bearing and speed. getBestGpsProviderName passes it
     * with enabledOnly set, so the best match must also be switched on.
     */
    private final Criteria locationCriteria;

    /*package*/ LocationManager locationManager;

    /*package*/ Location currentLocation;
    /*package*/ long currentLocationNanotime;

    /*package*/ GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] onGpsStatusChanged: " + dumpGpsEvent(event));

            // The listener fields are non-final and package-visible, so outside code can clear
            // them. With either one gone, the event is logged and ignored.
            if (gpsStatusListener == null || locationListener == null) {
                if (gpsStatusListener == null)
                    Logger.LogI("[GPS] [LocationManagerLocationProvider] onGpsStatusChanged: gpsStatusListener is null");

                if (locationListener == null)
                    Logger.LogI("[GPS] [LocationManagerLocationProvider] onGpsStatusChanged: locationListener is null");

                return;
            }
            switch (event) {
                case GpsStatus.GPS_EVENT_STARTED:
                    startLocationUpdates();
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    onFailed();
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                default:
                    break;
            }
        }
    };

    /*package*/ LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Logger.LogI(String.format(Locale.US,
                "[GPS] [LocationManagerLocationProvider] onStatusChanged: %s, status: %s",
                provider, dumpLocationStatus(status)));

        }

        @Override
        public void onProviderEnabled(String provider) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] onProviderEnabled: " + provider);

            if (gpsStatusListener == null) {
                Logger.LogI("[GPS] [LocationManagerLocationProvider] onProviderEnabled: gpsStatusListener is null");
                return;
            }

            // The passive provider only relays fixes that other requests produce, so it never
            // counts toward enabled state. Without a manager there is nothing to restart.
            if (locationManager == null || isPassiveProvider(provider)) {
                if (locationManager == null) {
                    Logger.LogI("[GPS] [LocationManagerLocationProvider] onProviderEnabled: locationManager is null");
                }

                if (isPassiveProvider(provider)) {
                    Logger.LogI("[GPS] [LocationManagerLocationProvider] onProviderEnabled: provider is passive");
                }

                return;
            }

            // onEnabled fires only when the set goes from empty to non-empty. Starting from an
            // empty set, enabling "gps" fires it; enabling "network" afterwards only adds a name.
            // Enabling a name already in the set changes nothing.
            final boolean wasEnabled = !enabledNonPassiveLocationProviders.isEmpty();
            enabledNonPassiveLocationProviders.add(provider);
            if (!wasEnabled) {
                Logger.LogI("[GPS] [LocationManagerLocationProvider] onProviderEnabled: adding first non-passive location provider");
                onEnabled();
            }

            // Runs on every enable, because startLocationUpdates returns at once when updates are
            // already started.
            startLocationUpdates();
        }

        @Override
        public void onProviderDisabled(String provider) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] onProviderDisabled: " + provider);
            if (gpsStatusListener == null) {
                Logger.LogI("[GPS] [LocationManagerLocationProvider] onProviderDisabled: gpsStatusListener is null");
                return;
            }

            if (locationManager == null || isPassiveProvider(provider)) {
                if (locationManager == null) {
                    Logger.LogI("[GPS] [LocationManagerLocationProvider] onProviderDisabled: locationManager is null");
                }

                if (isPassiveProvider(provider)) {
                    Logger.LogI("[GPS] [LocationManagerLocationProvider] onProviderDisabled: provider is passive");
                }

                return;
            }

            // remove returns false for a name not in the set. A repeated disable, or one for a
            // provider never seen enabled, therefore cannot report failure again. Only the step to
            // an empty set calls onFailed.
            final boolean wasEnabled = enabledNonPassiveLocationProviders.remove(provider);
            Logger.LogI("[GPS] [LocationManagerLocationProvider] onProviderDisabled: was enabled: " + wasEnabled);
            if (wasEnabled && enabledNonPassiveLocationProviders.isEmpty()) {
                Logger.LogI("[GPS] [LocationManagerLocationProvider] onProviderDisabled: no enabled non-passive providers left");
                onFailed();
            }

        }

        @Override
        public void onLocationChanged(Location location) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] onLocationChanged" +
                ", provider: " + location.getProvider() +
                " location: " + location +
                " CURRENT location: " + currentLocation);

            if (gpsStatusListener == null) {
                Logger.LogI("[GPS] [LocationManagerLocationProvider] onLocationChanged: gpsStatusListener is null");
                return;
            }

            // elapsedRealtime is in milliseconds since boot, so multiplying by 1,000,000 puts it
            // on the nanosecond scale of currentLocationNanotime; 5,000 ms becomes 5,000,000,000
            // ns. This records when the fix arrived, not when it was measured.
            final long newLocationNanotime = SystemClock.elapsedRealtime() * 1000 * 1000;

            // A rejected fix is dropped silently, reaching neither currentLocation nor the
            // handlers.
            if (isBetterLocation(location, newLocationNanotime, currentLocation, currentLocationNanotime)) {
                Logger.LogI("[GPS] [LocationManagerLocationProvider] onLocationChanged: new location is better, number of handlers: " + locationHandlers.size());

                currentLocation = location;
                currentLocationNanotime = newLocationNanotime;
                // Iterates a snapshot of the copy-on-write list, so a handler that unregisters
                // itself inside onLocationUpdated does not disturb the loop.
                for (Iterator<ILocationHandler> iterator = locationHandlers.iterator(); iterator.hasNext(); ) {
                    ILocationHandler handler = iterator.next();
                    handler.onLocationUpdated(location);
                }
                return;
            }
        }
    };
    /*package*/ CopyOnWriteArrayList<ILocationHandler> locationHandlers = new CopyOnWriteArrayList<ILocationHandler>();
    /*package*/ HashSet<String> enabledNonPassiveLocationProviders;
    /**
     * Passed as minTime in milliseconds to each requestLocationUpdates call, with a minimum
     * distance of 0.
     */
    private int locationUpdateIntervalInMSec;
    /**
     * Keeps startLocationUpdates from registering listeners twice. It is set only after updates
     * were requested and cleared in stopLocationUpdates.
     */
    private boolean locationUpdatesStarted = false;
    private boolean isNmeaEnabled = false;
    /**
     * Created in startLocationUpdates only when isNmeaEnabled is set and a non-passive best
     * provider exists. stopLocationUpdates removes it and sets it back to null.
     */
    private GpsStatus.NmeaListener nmeaListener;

    /**
     * Only sets up state and looks up the manager; nothing is registered with the system until
     * startLocationUpdates.
     */
    LocationManagerLocationProvider(Context context, int locationUpdateIntervalInMSec, boolean isNmeaEnabled) {
        super();

        this.enabledNonPassiveLocationProviders = new HashSet<String>();

        this.locationUpdateIntervalInMSec = locationUpdateIntervalInMSec;
        this.isNmeaEnabled = isNmeaEnabled;

        locationCriteria = new Criteria();
        locationCriteria.setAccuracy(Criteria.ACCURACY_FINE);
        locationCriteria.setAltitudeRequired(false);
        locationCriteria.setBearingRequired(true);
        locationCriteria.setCostAllowed(true);
        locationCriteria.setPowerRequirement(Criteria.POWER_HIGH);
        locationCriteria.setSpeedRequired(true);

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * CopyOnWriteArrayList accepts duplicates. A handler added twice is called twice per event,
     * and each unregister removes one entry.
     */
    @Override
    public void registerLocationHandler(ILocationHandler handler) {
        locationHandlers.add(handler);
    }

    @Override
    public void unregisterLocationHandler(ILocationHandler handler) {
        locationHandlers.remove(handler);
    }

    @Override
    public void startLocationUpdates() {
        Logger.LogI("[GPS] [LocationManagerLocationProvider] startLocationUpdates()");
        // Repeated starts end here, including those from the GPS-started and provider-enabled
        // callbacks, so listeners are registered only once.
        if (locationUpdatesStarted) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] startLocationUpdates, location updates have already been started");
            return;
        }
        if (locationManager == null) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] startLocationUpdates, locationManager is null!");
            onFailed();
            return;
        }
        // If the request fails, the method returns before the flag is set, so a later call tries
        // again.
        if(!requestLocationUpdates(locationUpdateIntervalInMSec)) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] requestLocationUpdates failed");
            onFailed();
            return;
        }
        Logger.LogI("[GPS] [LocationManagerLocationProvider] adding GPS status listener");
        locationManager.addGpsStatusListener(gpsStatusListener);

        locationUpdatesStarted = true;

        // Rebuilt after registration, so the enable and disable callbacks that follow start from
        // the providers enabled now rather than from a stale set.
        updateEnabledNonPassiveLocationProviders();

        final String bestProviderName = getBestGpsProviderName();

        Logger.LogI("[GPS] [LocationManagerLocationProvider] bestProviderName = " + bestProviderName);
        // onEnabled runs only when an enabled non-passive provider matches the criteria. Otherwise
        // handlers get onFailed, while the requested updates and the status listener stay
        // registered until stopLocationUpdates.
        if (bestProviderName != null && !isPassiveProvider(bestProviderName)) {
            onEnabled();
            if (isNmeaEnabled) {
                Logger.LogI("[GPS] [LocationManagerLocationProvider] NMEA is enabled");
                // Forwards each NMEA sentence raw, with its timestamp, to every handler, with no
                // parsing or filtering.
                nmeaListener = new GpsStatus.NmeaListener() {

                    @Override
                    public void onNmeaReceived(long timestamp, String nmeaData) {
                        Logger.LogI("Nmea data received: "
                            + timestamp + " "
                            + nmeaData);
                        for (Iterator<ILocationHandler> iterator = locationHandlers.iterator(); iterator.hasNext(); ) {
                            ILocationHandler handler = iterator.next();
                            handler.onNmeaReceived(timestamp, nmeaData);
                        }
                    }
                };
                locationManager.addNmeaListener(nmeaListener);

                Logger.LogI("NmeaListener added");
            }

            return;
        }

        Logger.LogI("[GPS] [LocationManagerLocationProvider] bestProviderName is null or passive");
        onFailed();
    }

    @Override
    public void stopLocationUpdates() {
        Logger.LogI("[GPS] [LocationManagerLocationProvider] stopLocationUpdates");

        // onDisabled below still reaches the handlers even when updates were never started or the
        // manager is null.
        if (locationManager != null) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] removing GPS status listener");
            locationManager.removeGpsStatusListener(gpsStatusListener);
            locationManager.removeUpdates(locationListener);
            if (nmeaListener != null) {
                locationManager.removeNmeaListener(nmeaListener);
                nmeaListener = null;
            }
        }

        locationUpdatesStarted = false;

        onDisabled();
    }

    @Override
    public boolean areLocationUpdatesStarted() {
        return locationUpdatesStarted;
    }

    @Override
    public Location getLastKnownLocation() {
        Logger.LogI("[GPS] [LocationManagerLocationProvider] getLastKnownLocation");
        if (locationManager == null) {
            Logger.LogE("[GPS] [LocationManagerLocationProvider] getLastKnownLocation: locationManager == null");
            return null;
        }

        Location bestLocation = null;
        // getProviders(true) lists only enabled providers, passive included. The cached fix of
        // each one competes through isBetterLocation, and the first non-null fix wins at first
        // because bestLocation starts null.
        for (String providerName : locationManager.getProviders(true)) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] getLastKnownLocation: getting last known location from provider " + providerName);
            //noinspection ResourceType
            final Location nextProviderLocation = locationManager.getLastKnownLocation(providerName);

            // Both times are passed as 0, so in the GPS-over-non-GPS branch deltaNanos is 0 and
            // never reaches the 20 s threshold. A much less accurate, motionless cached GPS fix
            // can only win through the age and accuracy rules that follow.
            if (isBetterLocation(nextProviderLocation, 0, bestLocation, 0)) {
                Logger.LogI("[GPS] [LocationManagerLocationProvider] getLastKnownLocation: location is better");
                bestLocation = nextProviderLocation;
            }
        }

        Logger.LogI("[GPS] [LocationManagerLocationProvider] getLastKnownLocation: returning " + bestLocation);
        return bestLocation;
    }

    /**
     * Returns the last accepted fix. It is null until one arrives, and stopLocationUpdates does
     * not clear it.
     */
    @Override
    public Location getCurrentLocation() {
        return currentLocation;
    }

    /*package*/ static boolean isBetterLocation(Location newLocation, long newLocationNanotime,
                                                Location current, long currentLocationNanotime) {
        // The checks run in this order: nulls, GPS preference, age, speed, then accuracy. The
        // first rule that decides returns, so reordering them changes which fix wins.
        Logger.LogI("[GPS] [LocationManagerLocationProvider]" +
            "\nisBetterLocation" +
            "\ncurrent: " + current +
            "\nnew    : " + newLocation);

        if (newLocation == null) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] isBetterLocation, location is null");
            return false;
        }

        if (current == null) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] isBetterLocation, CURRENT location is null");
            return true;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (newLocation.getAccuracy() - current.getAccuracy());

        final boolean isLessAccurate = current.hasAccuracy() && (accuracyDelta > 0 || !newLocation.hasAccuracy());
        final boolean isMoreAccurate = newLocation.hasAccuracy() && accuracyDelta < 0;
        final boolean isSignificantlyLessAccurate = current.hasAccuracy() && (accuracyDelta > SIGNIFICANT_ACCURACY_DELTA_METERS || !newLocation.hasAccuracy());
        // A GPS fix replacing a non-GPS one is preferred. With a current network fix at 500 m and
        // a new GPS fix at 10 m, the delta is -490 and the GPS fix is accepted at once. With the
        // network fix at 30 m and a GPS fix at 300 m and speed 0, the delta of 270 exceeds 200.
        // That fix is accepted only if it arrived at least 20 s after the current one; otherwise
        // it falls through to the general rules.
        if (!isGpsLocation(current) && isGpsLocation(newLocation)) {
            if (isSignificantlyLessAccurate && newLocation.getSpeed() <= 0) {
                final long deltaNanos = newLocationNanotime - currentLocationNanotime;
                if (deltaNanos >= MAX_TIME_TO_IGNORE_GPS_LOCATIONS_NANOS) {
                    Logger.LogI("[GPS] [LocationManagerLocationProvider] isBetterLocation, accepting GPS location, because the previous one was not from the GPS provider, and enough time has passed");
                    return true;
                }
            } else {
                return true;
            }
        }

        // Positive means newLocation is newer. getLocationTimeDeltaNanos decides which clock is
        // compared.
        final long timeDeltaNanos = getLocationTimeDeltaNanos(newLocation, current);
        final boolean isSignificantlyNewer = timeDeltaNanos > LOCATION_OBSOLETION_INTERVAL_NANOS;
        final boolean isSignificantlyOlder = timeDeltaNanos < -LOCATION_OBSOLETION_INTERVAL_NANOS;
        final boolean isNewer = timeDeltaNanos > 0;

        // A delta of 150 s (150,000,000,000 ns) exceeds the 120 s window, so the new fix wins
        // regardless of accuracy or provider. A delta of -150 s loses the same way.
        if (isSignificantlyNewer) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] isBetterLocation, isSignificantlyNewer");
            return true;
        } else if (isSignificantlyOlder) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] isBetterLocation, isSignificantlyOlder");
            return false;
        }

        // Inside the 2-minute window, a fix without speed never replaces one that has speed,
        // whatever its accuracy.
        if (current.hasSpeed() && !newLocation.hasSpeed()) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] isBetterLocation, the received location has no speed, but the last one has, skipping...");
            return false;
        }

        final boolean isFromSameProvider = isSameProvider(newLocation.getProvider(),
            current.getProvider());

        // Any accuracy gain wins, even for an older fix inside the window. A newer fix wins unless
        // it is worse. A newer fix up to 200 m worse still wins when it comes from the same
        // provider: gps at 8 m followed 1 s later by gps at 40 m gives a delta of 32, so it is
        // accepted.
        if (isMoreAccurate) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] isBetterLocation, isMoreAccurate");
            return true;
        } else if (isNewer && !isLessAccurate) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] isBetterLocation, isNewer && !isLessAccurate");
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] isBetterLocation, isNewer && !isSignificantlyLessAccurate && isFromSameProvider");
            return true;
        }

        Logger.LogI("[GPS] [LocationManagerLocationProvider] isBetterLocation, " + String.format(Locale.US,
            "NOT BETTER, timeDeltaNanos: %d, accuracyDelta: %d, isFromSameProvider: %b",
            timeDeltaNanos, accuracyDelta, isFromSameProvider));
        return false;
    }

    private static boolean isGpsLocation(Location location) {
        // A null location counts as non-GPS.
        return location != null && location.getProvider().equals(LocationManager.GPS_PROVIDER);
    }

    private static long getLocationTimeDeltaNanos(Location location1, Location location2) {
        // From API 17 the monotonic elapsed-realtime stamps are compared. Before that, the
        // wall-clock getTime values in milliseconds are scaled by 1,000,000, so fixes 1,500 ms
        // apart give 1,500,000,000 ns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getLocationTimeDeltaNanosJellyBean(location1, location2);
        } else {
            return (location1.getTime() - location2.getTime()) * 1000 * 1000;
        }
    }

    /**
     * Lets lint accept the API 17 call; the version check in getLocationTimeDeltaNanos keeps older
     * devices from reaching it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static long getLocationTimeDeltaNanosJellyBean(Location location1, Location location2) {
        return location1.getElapsedRealtimeNanos() - location2.getElapsedRealtimeNanos();
    }

    /**
     * Null-safe equality: two null names match, and one null name matches nothing.
     */
    private static boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    private String getBestGpsProviderName() {
        if (locationManager == null) {
            Logger.LogI("locationManager == null");
            return null;
        }
        // Returns null when nothing enabled matches. startLocationUpdates treats that like a
        // passive result and reports failure.
        return locationManager.getBestProvider(locationCriteria, true);
    }

    private boolean requestLocationUpdates(int timeoutRequest) {
        Logger.LogI("[GPS] [LocationManagerLocationProvider] requestLocationUpdates() called, timeoutRequest: " + timeoutRequest);
        if (locationManager == null) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] locationManager == null");
            return false;
        }

        // Every provider is registered, enabled or not and passive included. The single
        // locationListener serves them all.
        List<String> providers = locationManager.getAllProviders();

        if (locationManager == null) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] locationManager == null");
            return false;
        }

        if (providers == null) {
            Logger.LogE("[GPS] [LocationManagerLocationProvider] getAllProviders returned null!");
            return false;
        }

        for (String provider : providers) {
            Logger.LogI("[GPS] [LocationManagerLocationProvider] requestLocationUpdates for provider " + provider);
            locationManager.requestLocationUpdates(provider, timeoutRequest, 0, locationListener);
        }
        return true;
    }

    private void updateEnabledNonPassiveLocationProviders() {
        Logger.LogI("[GPS] [LocationManagerLocationProvider] updateEnabledNonPassiveLocationProviders");
        // Cleared first so that providers disabled while updates were stopped do not linger in the
        // set.
        enabledNonPassiveLocationProviders.clear();
        if (locationManager != null) {
            enabledNonPassiveLocationProviders.addAll(locationManager.getProviders(true));
            // We are only interested in 'real' location providers
            enabledNonPassiveLocationProviders.remove(LocationManager.PASSIVE_PROVIDER);
        }

        Logger.LogI("[GPS] [LocationManagerLocationProvider] updateEnabledNonPassiveLocationProviders: " + Arrays.toString(enabledNonPassiveLocationProviders.toArray(new String[enabledNonPassiveLocationProviders.size()])));
    }

    /*package*/ final void onEnabled() {
        Logger.LogI("[GPS] [LocationManagerLocationProvider] onEnabled, number of handlers: " + locationHandlers.size());
        for (Iterator<ILocationHandler> iterator = locationHandlers.iterator(); iterator.hasNext(); ) {
            ILocationHandler handler = iterator.next();
            handler.onLocationProviderEnabled();
        }

        // Without a current fix, the best cached fix is fed through locationListener. It then
        // passes the same filter, state update and handler fan-out as a live fix, after handlers
        // have already heard onLocationProviderEnabled.
        if (currentLocation == null) {
            final Location lastKnownLocation = getLastKnownLocation();
            if (lastKnownLocation != null) {
                Logger.LogI("[GPS] [LocationManagerLocationProvider] onEnabled, sending last known location");
                locationListener.onLocationChanged(lastKnownLocation);
            }
        }
    }


    private void onDisabled() {
        // Only notifies; state such as currentLocation and the provider set is left as it was.
        Logger.LogI("[GPS] [LocationManagerLocationProvider] onDisabled, number of handlers: " + locationHandlers.size());
        for (Iterator<ILocationHandler> iterator = locationHandlers.iterator(); iterator.hasNext(); ) {
            ILocationHandler handler = iterator.next();
            handler.onLocationProviderDisabled();
        }
    }

    /*package*/ final void onFailed() {
        // Only notifies and changes no state, so requested updates and listeners stay registered.
        Logger.LogI("[GPS] [LocationManagerLocationProvider] onFailed, number of handlers: " + locationHandlers.size());
        for (Iterator<ILocationHandler> iterator = locationHandlers.iterator(); iterator.hasNext(); ) {
            ILocationHandler handler = iterator.next();
            handler.onLocationProviderFailed();
        }
    }

    /*package*/ static boolean isPassiveProvider(String providerName) {
        // TextUtils.equals accepts null, so a null name is simply not passive.
        return TextUtils.equals(providerName, LocationManager.PASSIVE_PROVIDER);
    }

    /*package*/ static String dumpGpsEvent(int event) {
        // Turns event codes into names for logging; any code not listed gives "<UNKNOWN>".
        switch (event) {
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                return "GPS_EVENT_FIRST_FIX";
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                return "GPS_EVENT_SATELLITE_STATUS";
            case GpsStatus.GPS_EVENT_STARTED:
                return "GPS_EVENT_STARTED";
            case GpsStatus.GPS_EVENT_STOPPED:
                return "GPS_EVENT_STOPPED";
            default:
                return "<UNKNOWN>";
        }
    }

    /*package*/ static String dumpLocationStatus(int status) {
        // Same as dumpGpsEvent, for the status codes passed to onStatusChanged.
        switch (status) {
            case LocationProvider.AVAILABLE:
                return "AVAILABLE";
            case LocationProvider.OUT_OF_SERVICE:
                return "OUT_OF_SERVICE";
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                return "TEMPORARILY_UNAVAILABLE";
            default:
                return "<UNKNOWN>";
        }
    }
}
