/*
 * Runs on a background thread through doAsync. It measures the distance in metres from the
 * captured location to the report and hands the result to DistanceUpdateAction on the UI thread.
 */
package nl.talririx.views.alerts.v2.dashboard;

import android.location.Location;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

import nl.talririx.views.alerts.v2.NotificationInfo;

final class ReportDistanceHandler extends Lambda implements Function1 {
  @Override
  public final Object invoke(Object value) {
    AnkoAsyncContext asyncContext = (AnkoAsyncContext) value;
    float lastDistanceToReport = this.reportInfo.distanceToUser;
    float distanceToReport = this.location.distanceTo(this.reportInfo.report.getLocation());
    // True when the distance grew since the last update, for example 200 then 260 gives true. The
    // first update compares against Float.MAX_VALUE and gives false.
    boolean wasCloser = lastDistanceToReport < distanceToReport;
    AsyncKt.uiThread(asyncContext,
        (Function1) (new DistanceUpdateAction(this, distanceToReport, wasCloser)));
    return Unit.INSTANCE;
  }

  ReportDistanceHandler(DashboardAlertView view, NotificationInfo reportInfo, Location location) {
    super(1);
    this.owner = view;
    this.reportInfo = reportInfo;
    this.location = location;
  }

  final DashboardAlertView owner;
  final NotificationInfo reportInfo;
  final Location location;
}
