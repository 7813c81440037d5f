/*
 * Forwards taps on the toolbar navigation button to the activity's own back handling, so cancel
 * actions and slide paging apply as for the system back key.
 */
package nl.talririx.controllers.activities.parking.onboarding;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final ParkingOnboardingActivity activity;

    BackClickListener(ParkingOnboardingActivity parkingOnboardingActivity) {
        this.activity = parkingOnboardingActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
