package nl.talririx.views.alerts.v2.dashboard;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View it) {
    // Calls removeReport on the service and does not hide the view here directly.
    DashboardAlertView.getDismissRunnable(this.owner).run();
  }

  DismissClickListener(DashboardAlertView view) {
    this.owner = view;
  }

  final DashboardAlertView owner;
}
