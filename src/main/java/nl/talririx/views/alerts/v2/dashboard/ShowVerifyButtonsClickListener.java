/*
 * Handles the rate button shown for speed cams by swapping it for the vote buttons, which other
 * reports get directly from updateActionButtons.
 */
package nl.talririx.views.alerts.v2.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import nl.talririx.ViewIds;

final class ShowVerifyButtonsClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View it) {
    LinearLayout verifyButtons = (LinearLayout) this.owner.findCachedView(ViewIds.verifyButtons);
    verifyButtons.setVisibility(View.VISIBLE);
    Button rateButton = (Button) this.owner.findCachedView(ViewIds.rateButton);
    rateButton.setVisibility(View.GONE);
  }

  ShowVerifyButtonsClickListener(DashboardAlertView view) {
    this.owner = view;
  }

  final DashboardAlertView owner;
}
