/*
 * Asks the alert service to remove the report the view currently holds, and does nothing while
 * none has been set; the view is not hidden here.
 */
package nl.talririx.views.alerts.v2.dashboard;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.services.alerts.ReportAlertServiceImpl;

final class DismissRunnable implements Runnable {
  @Override
  public final void run() {
    BaseReport currentReport = DashboardAlertView.getCurrentReport(this.owner);
    if (currentReport != null) {
      ReportAlertServiceImpl service = ReportAlertServiceImpl.getInstance(this.owner.getContext());
      service.removeReport(currentReport);
    }

  }

  DismissRunnable(DashboardAlertView view) {
    this.owner = view;
  }

  final DashboardAlertView owner;
}
