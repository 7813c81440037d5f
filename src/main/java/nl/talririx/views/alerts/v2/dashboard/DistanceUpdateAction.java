/*
 * Applied on the UI thread with a distance measured in the background. It stores the distance on
 * the shared NotificationInfo, updates the buttons and the distance label with wasCloser, and then
 * clears isNewReport.
 */
package nl.talririx.views.alerts.v2.dashboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.talririx.views.alerts.v2.NotificationInfo;

final class DistanceUpdateAction extends Lambda implements Function1 {
  @Override
  public final Object invoke(Object value) {
    this.owner.reportInfo.distanceToUser = this.distance;
    DashboardAlertView view = this.owner.owner;
    NotificationInfo info = this.owner.reportInfo;
    boolean closer = this.wasCloser;
    // Buttons are updated before isNewReport is cleared, so only the first update takes the
    // new-report branch.
    DashboardAlertView.updateActionButtons(view, info, closer);
    view = this.owner.owner;
    float newDistance = this.distance;
    closer = this.wasCloser;
    DashboardAlertView.updateDistanceText(view, newDistance, closer);
    this.owner.reportInfo.isNewReport = false;
    return Unit.INSTANCE;
  }

  DistanceUpdateAction(ReportDistanceHandler handler, float distance, boolean wasCloser) {
    super(1);
    this.owner = handler;
    this.distance = distance;
    this.wasCloser = wasCloser;
  }

  final ReportDistanceHandler owner;
  final float distance;
  final boolean wasCloser;
}
