/*
 * Buffers the newest real-time GPS fix as compact JSON into an FcdSender on a one-second tick, and
 * flushes the sender at a slower tick. Ticks advance only while enabled and not paused; the
 * collect and flush periods come from preferences and are halved while charging, and the charging
 * state is refreshed every ten ticks. Subclasses must set context and buffer before
 * registerPreferences, which loads settings and keeps them in sync; setPaused lets another
 * component stop collection and forces an immediate flush.
 */
package nl.talririx.sensing;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import java.util.Date;
import java.util.TimerTask;

import nl.talririx.fmcore.service.base.BaseTask;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.managers.location.FcdSender;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.DeviceIdentifiers;
import nl.talririx.util.InstallSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Periodically buffers the latest GPS location for floating car data and flushes the buffer.
 * <p/>
 * Both intervals are halved while the device is charging.
 */
public class LocationLogger extends BaseTask implements SharedPreferences.OnSharedPreferenceChangeListener {

  protected Context context;
  protected FcdSender buffer;
  /**
   * Written by the bus callback and cleared after each collect tick, so a fix is considered at
   * most once.
   */
  Location latestLocation;
  long fastIntervalSeconds;
  long slowIntervalSeconds;
  /**
   * Counts one-second ticks, but only while enabled and not paused.
   */
  int tickCount = 0;
  boolean enabled = true;
  boolean charging = false;
  boolean paused = false;

  public LocationLogger() {

  }

  @Override
  public final long getIntervalMillis() {
    return 1000;
  }

  protected final void registerPreferences() {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    reloadSettings();
  }

  @Override
  public final TimerTask createTimerTask() {
    return new TimerTask() {
      @Override
      public final void run() {
        if (enabled && !paused)  {
          // Fires when tickCount modulo the period is 1; with 5 s it fires at ticks 1, 6, 11, and
          // while charging 5/2 = 2 makes it fire at 1, 3, 5. Math.max keeps the divisor from being
          // zero.
          if(tickCount % Math.max(1, charging ? fastIntervalSeconds/2 : fastIntervalSeconds) == 1) {
            FcdSender sender = buffer;
            Location location = latestLocation;
            // Same gate as the project collector: fallback mode, gps provider, nonzero
            // coordinates, and a timestamp different from the sender's last seen fix.
            boolean allowedToSend = InstallSession.shouldUseFallback() && location != null
                    && "gps".equals(location.getProvider())
                    && location.getLatitude() != 0.0 && location.getLongitude() != 0.0
                    && (sender.latestLocation == null || location.getTime() != sender.latestLocation.getTime());
            if (allowedToSend) {
              if (sender.previousLocation == null) sender.previousLocation = location;
              try {
                JSONObject reportJson = new JSONObject();
                if (location.hasAccuracy()) reportJson.put("c", Math.round(location.getAccuracy()));
                if (location.hasBearing()) reportJson.put("h", Math.round(location.getBearing()));
                if (location.hasSpeed()) reportJson.put("s", Math.round(location.getSpeed() * 60 * 60) / 1000);  // m/s to km/h
                reportJson.put("x", location.getLongitude());
                reportJson.put("y", location.getLatitude());
                Date reportDate = new Date(location.getTime());
                reportJson.put("t", sender.dateFormat.format(reportDate));
                if (location.hasAltitude()) reportJson.put("a", Math.round(location.getAltitude()));

                // Locking on the sender keeps the queue append and currentLocation change
                // together.
                synchronized (sender) {
                  sender.pendingData.add(reportJson);
                  sender.currentLocation = location;
                }
              } catch (JSONException e) {
                new StringBuilder("Exception occurred while converting location ToJson")
                        .append(e.getMessage());
              }
            }
            // Recorded even when the fix was rejected, so the duplicate-timestamp check always
            // compares against the latest fix.
            sender.latestLocation = location;
            latestLocation = null;
          }
          // Same modulo rule with the send interval; a 30 s interval flushes at ticks 1, 31, 61,
          // or 1, 16, 31 while charging.
          if(tickCount % Math.max(1, charging ? slowIntervalSeconds/2 : slowIntervalSeconds) == 1) {
            buffer.flush();
          }
          if(tickCount % 10 == 1) {
            // Charging status dicates collection speed
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver only returns the current sticky battery intent, so
            // nothing needs unregistering.
            Intent batteryStatusIntent = context.registerReceiver(null, intentFilter);
            if (batteryStatusIntent != null) {
              int status = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
              charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            }
          }
          tickCount++;
        }
      }
    };
  }

  public synchronized void setLatestLocation(Location latestLocation) {
    this.latestLocation = latestLocation;
  }

  @Override
  public final void onStart() {

      addSubscription(
        LocationBuses.getRealTimeBus().subscribe(this::setLatestLocation));

      // Each fix on the 25 m bus records one distance step in the install session.
      addSubscription(
              LocationBuses.getBus25M().subscribe(
                      location -> refreshLocationData(location)));
  }

  private static void refreshLocationData(Location l) {
    InstallSession.addDistance();
  }

  @Override
  public final void onStop() {
    process.unsubscribeAll();
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    if (key.equals(AppPreferences.gpsCollectInterval.key) || key.equals(AppPreferences.gpsSendInterval.key) || key.equals(AppPreferences.fcdEnabled.key)) reloadSettings();
  }


  /**
   * The buffer is flushed as soon as pausing begins, because ticks, and with them the periodic
   * flush, stop while paused.
   */
  public final void setPaused(boolean paused) {
    this.paused = paused;
    if (paused) buffer.flush();
  }

  /**
   * Interval values are read as whole seconds and used directly as tick periods.
   */
  private void reloadSettings() {
    fastIntervalSeconds = AppPreferences.getInt(context, AppPreferences.gpsCollectInterval);
    slowIntervalSeconds = AppPreferences.getInt(context, AppPreferences.gpsSendInterval);
    enabled = AppPreferences.getBoolean(context, AppPreferences.fcdEnabled) && DeviceIdentifiers.isOptedOut(context);
  }

}
