/*
 * Default close-button handler, attached before parking setup starts; it finishes the activity
 * without logging anything or opening another screen.
 */
package nl.talririx.controllers.activities.parking.onboarding;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final ParkingOnboardingActivity activity;

    FinishClickListener(ParkingOnboardingActivity parkingOnboardingActivity) {
        this.activity = parkingOnboardingActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
