/*
 * Closes the app after five minutes without moving more than 50 m, checked by a timer task every
 * 10 seconds. The 50 m location bus supplies the current fix, which the timer compares with an
 * anchor fix, and the alerted-reports bus sets a flag when any alerted report is a traffic jam.
 * When the idle limit is reached, closing requires the auto-close preference, an enabled GPS
 * provider and no traffic jam; otherwise the idle clock restarts. Closing logs an event, saves
 * route state, may show a notification and broadcasts a close intent.
 */
package nl.talririx.sensing;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import be.landeto.touringmobilis.R;

import java.util.Collection;
import java.util.TimerTask;

import nl.talririx.TalririxApplication;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.models.bus.AlertedReport;
import nl.talririx.fmcore.models.bus.NotificationBuses;
import nl.talririx.fmcore.service.base.BaseTask;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.models.types.TripMode;
import nl.talririx.services.alerts.ReportAlertService;
import nl.talririx.services.route.RouteService;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.NotificationFactory;

/**
 * Monitors the app for idle status. Will gracefully close the app if it has not moved more than 50 meters
 * for 5 minutes while no traffic jam is reported.
 */
public class IdleTimeoutMonitor extends BaseTask {

  /**
   * Wall-clock millis of the last counted movement; starting at construction means a new monitor
   * waits a full five minutes.
   */
  protected long lastMovedTime;
  /**
   * Movement is measured from this fix, not from the previous fix, so several small steps count
   * once their total displacement from the anchor exceeds 50 m.
   */
  protected Location anchorLocation;
  protected Location currentLocation;
  protected LocationManager locationManager;
  protected ReportAlertService appStateSender;
  protected Context context;
  boolean hasTrafficJam = false;

  public IdleTimeoutMonitor() {
    lastMovedTime = System.currentTimeMillis();
  }

  /**
   * The first fix received becomes the anchor; later fixes only replace currentLocation.
   */
  public synchronized void onLocationUpdate(Location location) {
    currentLocation = location;
    if (anchorLocation == null) anchorLocation = location;
  }

  @Override
  public final long getIntervalMillis() {
    return 10000;
  }

  @Override
  public final TimerTask createTimerTask() {
    return new TimerTask() {
      @Override
      public final void run() {
        // While the app is disabled or navigating, the idle clock is held at now, so the five
        // minutes count only from when both conditions end.
        if (!TalririxApplication.isAppEnabled() || TalririxApplication.isNavigationActive()) {
          lastMovedTime = System.currentTimeMillis();
          return;
        }

        if (anchorLocation != null && currentLocation != null) {
          // Only a displacement over 50 m resets the clock and moves the anchor; 49 m fixes leave
          // both untouched.
          if (anchorLocation.distanceTo(currentLocation) > 50) {
            lastMovedTime = System.currentTimeMillis();
            anchorLocation = currentLocation;
          }
        }
        // 1000 * 60 * 5 = 300000 ms; because checks run every 10 s, closing happens on the first
        // tick at or after that point.
        if (System.currentTimeMillis() - lastMovedTime >= (1000 * 60 * 5)) {
          boolean canCloseAppGracefully = AppPreferences.getBoolean(context, AppPreferences.autoClose) && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !hasTrafficJam;
          if (canCloseAppGracefully) {
            closeApp();
          } else {
            // Restarting the clock when closing is refused means the next attempt comes five
            // minutes later, not on every tick.
            lastMovedTime = System.currentTimeMillis();
          }
        }
      }
    };
  }

  @Override
  public final void onStart() {

      addSubscription(
        NotificationBuses.getBusAlertedReports().subscribe(alertedReports ->
                updateTrafficJamState(alertedReports)));

      addSubscription(
              LocationBuses.getBus50M().subscribe(this::onLocationUpdate));
  }

  /**
   * The flag reflects only the latest collection; an empty collection clears it.
   */
  private void updateTrafficJamState(Collection<AlertedReport> alertedReports) {
    boolean trafficJam = false;
    for(AlertedReport alertedReport : alertedReports) {
      if(alertedReport.report instanceof TrafficJam) {
        trafficJam = true;
      }
    }
    hasTrafficJam = trafficJam;
  }

  @Override
  public final void onStop() {
    process.unsubscribeAll();
  }

  public final void closeApp() {
    AnalyticsKt.logEventWithParams("app - closed", new AnalyticsParam("Closed_by", "Idle time"));
    RouteService.getInstance(context).saveRouteState();

    // A notification is shown only when HmpHistory needs a refresh and the bluetooth
    // stop-notification preference is on.
    if (HmpHistory.isNeedsRefresh() && AppPreferences.getBoolean(context, AppPreferences.bluetoothStopNotification))
      appStateSender.showNotification(NotificationFactory.autoCloseNotification(context, TripMode.IDLE, ""));
    // The app closes through this broadcast, whose action string comes from resources.
    Intent intent = new Intent(context.getString(R.string.intent_close_app));
    context.sendBroadcast(intent);
  }

}
