package nl.talririx.views.alerts.v2.dashboard;

import android.view.View;

final class UpvoteClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View it) {
    // Dismisses at once, shows thanks, then dismisses again after 10 s unless a new report is
    // shown before then.
    DashboardAlertView.getDismissRunnable(this.owner).run();
    DashboardAlertView.showThanksMessage(this.owner);
    this.owner.postDelayed(DashboardAlertView.getDismissRunnable(this.owner), 10000L);
  }

  UpvoteClickListener(DashboardAlertView view) {
    this.owner = view;
  }

  final DashboardAlertView owner;
}
