/*
 * Creates a night mode controller, fetching the sensor service from the given context and looking
 * up the light sensor before the base task starts.
 */
package nl.talririx.sensing;

import android.content.Context;
import android.hardware.SensorManager;

/**
 * Monitors the sensors and user settings to update the nightmode state.
 */
public final class DefaultNightModeController extends NightModeController {

  private Context appContext;

  private DefaultNightModeController(Context context) {
    appContext = context;
    sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
    this.context = appContext;
    // initSensor reads sensorManager, so the service has to be assigned first; lightSensor stays
    // null on devices without a light sensor.
    initSensor();
  }

  public static DefaultNightModeController create(Context context) {
    return new DefaultNightModeController(context);
  }
}
