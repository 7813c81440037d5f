/*
 * Removes the current report now, shows the thanks panel, and posts a second dismiss 10000 ms
 * later; a refresh for a new report cancels it.
 */
package nl.talririx.views.alerts.v2.dashboard;

import android.view.View;

final class DownvoteClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View it) {
    DashboardAlertView.getDismissRunnable(this.owner).run();
    DashboardAlertView.showThanksMessage(this.owner);
    this.owner.postDelayed(DashboardAlertView.getDismissRunnable(this.owner), 10000L);
  }

  DownvoteClickListener(DashboardAlertView view) {
    this.owner = view;
  }

  final DashboardAlertView owner;
}
