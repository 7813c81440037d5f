/*
 * Applies notification bus events to the view's state and then refreshes the view. ALERTED
 * replaces the shown report with a fresh NotificationInfo; UPDATED and REMOVED act only when the
 * event's report equals the current one.
 */
package nl.talririx.views.alerts.v2.dashboard;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.models.bus.NotificationEvent;
import nl.talririx.views.alerts.v2.NotificationInfo;

import rx.functions.Action1;

final class ReportEventHandler<T> implements Action1 {
  @Override
  public final void call(Object value) {
    NotificationEvent it = (NotificationEvent) value;
    switch (it.notificationType) {
      case ALERTED:
        // Ignored while forceHidden, and no refresh is run.
        if (this.owner.forceHidden) {
          return;
        }

        DashboardAlertView.setNotificationInfo(this.owner, new NotificationInfo(it.report));
        DashboardAlertView.setCurrentReport(this.owner, it.report);
        break;
      case UPDATED:
        if (Intrinsics.areEqual(it.report, DashboardAlertView.getCurrentReport(this.owner))) {
          NotificationInfo info = DashboardAlertView.getNotificationInfo(this.owner);
          if (info != null) {
            // Keeping the existing info preserves isNewReport and the last distance, so an update
            // does not replay the enter animation.
            info.report = it.report;
          }
          DashboardAlertView.setCurrentReport(this.owner, it.report);
        }
        break;
      case REMOVED:
        if (Intrinsics.areEqual(it.report, DashboardAlertView.getCurrentReport(this.owner))) {
          // currentReport stays set, so dismissRunnable can still target it.
          DashboardAlertView.setNotificationInfo(this.owner, (NotificationInfo) null);
        }
        break;
      default:
        break;
    }

    DashboardAlertView.refreshReport(this.owner);
  }

  ReportEventHandler(DashboardAlertView view) {
    this.owner = view;
  }

  final DashboardAlertView owner;
}
