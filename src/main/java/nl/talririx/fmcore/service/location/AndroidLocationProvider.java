package nl.talririx.fmcore.service.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;

import java.util.Timer;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.config.flavor.LoggerName;

import org.slf4j.Logger;

/**
 * LocationProvider for Android Phones, based on the Android {@link LocationManager}.
 * <p>
 * Network locations are used until the first GPS fix arrives; after that only GPS locations are
 * passed on.
 */
public final class AndroidLocationProvider implements LocationListener, LocationSource {

    Logger logger = ConfigHolder.getLoggerProvider().getLogger(LoggerName.DEFAULT);

    /**
     * Null until the first availability report, so the first reported value is always forwarded.
     */
    private Boolean lastEnabled = null;

    public AndroidLocationProvider(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.context = context;
    }

    /**
     * Updates are requested and removed from this main-looper handler, so listener callbacks
     * arrive on the main thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    // True until the first GPS fix arrives. After that, all network locations are skipped.
    private boolean awaitingGpsFix = true;

    private LocationCallback callback;

    LocationManager locationManager;

    Context context;

    private Timer retryTimer;

    private LocationWatchdog watchdog;

    // region LocationSource delegation
    @Override
    public final void attach(LocationCallback callback) {
        // Without a location manager nothing is scheduled and callback stays unset, so every
        // location is dropped.
        if (locationManager == null) {
            logger.error("No location manager! This is not good..");
            return;
        }

        this.callback = callback;

        retryTimer = new Timer();
        // The first permission check runs at once, then every 5 seconds until the task cancels
        // itself.
        retryTimer.scheduleAtFixedRate(new LocationRequestTask(this), 0L, 5_000L);

        // Watchdog
        watchdog = new LocationWatchdog();
        // The watchdog counts from attach, and its first check runs one timeout period later.
        watchdog.lastFixTime = SystemClock.elapsedRealtime();
        watchdog.timer.scheduleAtFixedRate(new WatchdogTask(watchdog), LocationWatchdog.timeoutMillis, LocationWatchdog.timeoutMillis);
    }

    @Override
    public final void detach() {
        // Timers stop first; updates are removed only while both permissions are still granted, on
        // the same handler that registered them.
        if (retryTimer != null) {
            retryTimer.cancel();
        }
        if (watchdog != null) {
            watchdog.timer.cancel();
        }
        if (locationManager == null) {
            return;
        }

        // Check permission
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
        ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Remove updates
            handler.post(this::removeUpdates);
        }
    }
    // endregion LocationSource delegation

    private void removeUpdates() {
        locationManager.removeUpdates(this);
    }

    // region LocationListener Delegation
    @Override
    public final void onLocationChanged(Location location) {
        // Locations are dropped until attach has set a callback.
        if (callback != null) {

            // Ignore network locations once we have had a GPS fix
            if (location.getProvider().equals(LocationManager.NETWORK_PROVIDER) && !awaitingGpsFix) {
                return;
            }

            // Check if this will be our first GPS fix (awaitingGpsFix = true)
            if (location.getProvider().equals(LocationManager.GPS_PROVIDER) && awaitingGpsFix) {
                // Note: this will only happen only once
                logger.info("[AndroidLocationProvider] onLocationChanged() First GPS fix! Stop using network locations now..");
                // Never set back to true, not even by detach and attach, so network locations stay
                // skipped for the life of this instance.
                awaitingGpsFix = false;
            }

            // Send callback
            callback.onLocation(location);

            // A location came in, so the provider is available
            notifyEnabled(true);

            // Update watchdog last fix
            if (watchdog != null) {
                watchdog.lastFixTime = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        // Filter GPS Status changes and notify. Do not bother to listen for Network changes
        if (provider.equals(LocationManager.GPS_PROVIDER)) {
            // Every status except OUT_OF_SERVICE, including temporarily unavailable, counts as
            // available.
            if (status == LocationProvider.OUT_OF_SERVICE) {
                // Enabled = false
                notifyEnabled(false);
            }
            else {
                notifyEnabled(true);
            }
        }
    }

    @Override
    public final void onProviderEnabled(String provider) {
        // Filter GPS status changes. Do not bother to listen for Network changes
        if (provider.equals(LocationManager.GPS_PROVIDER)) {
            notifyEnabled(true);
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        // Filter GPS status changes. Do not bother to listen for Network changes
        if (provider.equals(LocationManager.GPS_PROVIDER)){
            notifyEnabled(false);
        }
    }
    // endregion LocationListener Delegation

    private synchronized void notifyEnabled(boolean enabled) {
        // Distinguish between change and non-change
        if (lastEnabled == null || enabled != lastEnabled) {
            // lastEnabled changes only when a callback exists, so a change seen before attach is
            // reported again after attach.
            if (callback != null) {
                lastEnabled = enabled;
                callback.onAvailabilityChanged(enabled);
            }
        }
    }
}
