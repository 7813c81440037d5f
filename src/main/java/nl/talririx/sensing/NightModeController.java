/*
 * Decides night mode from preferences, sunrise and sunset at the best known location, and a
 * debounced light-sensor reading, then publishes the result to app state, a bus and crash reports.
 * The decision is refreshed every 60 seconds by the timer task, on relevant preference changes,
 * and when a sensor change has lasted 10 seconds. onStart registers the listeners and applies the
 * state at once; onStop removes them and cancels any pending sensor timer.
 */
package nl.talririx.sensing;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.fmcore.service.base.BaseTask;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.models.bus.NightmodeBusProvider;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.sun.SunTimes;

/**
 * Monitors the light sensor, sunrise/sunset and user settings to update the nightmode state.
 */
public class NightModeController extends BaseTask implements SharedPreferences.OnSharedPreferenceChangeListener, SensorEventListener {

  protected Context context;
  protected SensorManager sensorManager;
  private Sensor lightSensor;
  Timer pendingTimer;
  /**
   * Defaults until reloadSettings runs in onStart.
   */
  private boolean autoNightMode = true;
  private boolean manualNightMode = false;
  /**
   * Changed only by the debounce timer, never directly by a sensor event.
   */
  boolean darkDetected = false;

  @Override
  public final long getIntervalMillis() {
    return 60000;
  }

  protected final void initSensor() {
    lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    if (AppPreferences.automaticNightmode.key.equals(key) || AppPreferences.nightmodeForceActive.key.equals(key))
      reloadSettings();
  }

  @Override
  public final TimerTask createTimerTask() {
    return new TimerTask() {
      @Override
      public final synchronized void run() {
        refreshNightMode();
      }
    };
  }

  @Override
  public final void onStart() {
    // Start listening for day/night changes
    PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(this);
    // Applies the state at once instead of waiting for the first 60-second tick.
    reloadSettings();

    // Start listening for sensor changes
    if (lightSensor != null)
      sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_UI);
  }

  @Override
  public final void onStop() {
    PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(this);

    // Detach sensor event listener (if it was actually found).
    if (lightSensor != null)
      sensorManager.unregisterListener(this, lightSensor);
    // Cancelling the debounce timer stops a late refresh after the controller has stopped.
    if (pendingTimer != null) {
      pendingTimer.cancel();
      pendingTimer = null;
    }
  }

  private void reloadSettings() {
    autoNightMode = AppPreferences.getBoolean(context, AppPreferences.automaticNightmode);
    manualNightMode = AppPreferences.getBoolean(context, AppPreferences.nightmodeForceActive);
    refreshNightMode();
  }

  /**
   * Automatic mode takes priority; the force preference only applies when automatic mode is off,
   * and otherwise day is applied.
   */
  final void refreshNightMode() {
    if (autoNightMode) {
      applyNightMode(isNightAtLocation());
    } else if (manualNightMode) {
      applyNightMode(true);
    } else applyNightMode(false);
  }

  /**
   * Night also pauses HmpHistory, and day resumes it.
   */
  private static void applyNightMode(boolean isNight) {
    HmpHistory.setPaused(isNight);
    nl.talririx.fmcore.state.AppState.setNightmodeActive(isNight);
    NightmodeBusProvider.getNightmodeBus().post(isNight);
    Crashlytics.setBool("nightmode_active", isNight);
  }

  private boolean isNightAtLocation() {
    Location last = LocationUtilsKt.getBestLocation(context);
    if (last != null) {
      SunTimes sunTimes = new SunTimes(last, TimeZone.getDefault());
      Calendar now = Calendar.getInstance();
      Calendar sunrise = sunTimes.getSunrise(now);
      Calendar sunset = sunTimes.getSunset(now);
      // Night if before sunrise, after sunset, or the sensor reports dark; without a location only
      // the sensor decides.
      return now.before(sunrise) || now.after(sunset) || darkDetected;
    } else return darkDetected;
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    // Sensor readings are ignored whenever forced night mode is on, even if automatic mode is also
    // on.
    if (!manualNightMode && event.sensor.getType() == Sensor.TYPE_LIGHT && event.values.length > 0) {
      // Light sensor values are in lux, so dark means a reading below 3 lux.
      final boolean dark = event.values[0] < 3;
      // A differing reading starts one 10-second timer; later differing readings do not restart
      // it, and a reading that matches the current state cancels it, so a brief shadow does not
      // toggle the mode.
      if (dark != darkDetected) {
        // Need some time to make sure we're not wrong.
        if (pendingTimer == null) {
          pendingTimer = new Timer();
          pendingTimer.schedule(new TimerTask() {
            @Override
            public final void run() {
              darkDetected = dark;
              refreshNightMode();
              // Clearing the field lets the next differing reading start a new debounce.
              pendingTimer = null;
            }
          }, 10000);
        }
      } else if (pendingTimer != null) {
        pendingTimer.cancel();
        pendingTimer = null;
      }
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    sensor.getType();
  }

}
