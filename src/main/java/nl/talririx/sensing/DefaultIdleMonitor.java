/*
 * Builds an idle monitor with the system location service and the alert sender taken from the
 * given context, and stores that context for the base timer task's preference reads and close
 * broadcast.
 */
package nl.talririx.sensing;

import android.content.Context;
import android.location.LocationManager;

import nl.talririx.services.alerts.ReportAlertServiceImpl;

public final class DefaultIdleMonitor extends IdleTimeoutMonitor {

  private Context appContext;

  /**
   * @param context instance context
   */
  public DefaultIdleMonitor(Context context) {
    appContext = context;
    locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
    appStateSender = ReportAlertServiceImpl.getInstance(appContext);
    this.context = appContext;
  }

}
