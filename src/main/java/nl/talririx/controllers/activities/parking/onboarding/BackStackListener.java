/*
 * Refreshes the navigation icon whenever the fragment back stack changes, so the button shows back
 * while entries remain and close once the stack is empty.
 */
package nl.talririx.controllers.activities.parking.onboarding;

import android.support.v4.app.FragmentManager;

final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    final ParkingOnboardingActivity activity;

    BackStackListener(ParkingOnboardingActivity parkingOnboardingActivity) {
        this.activity = parkingOnboardingActivity;
    }

    @Override
    public final void onBackStackChanged() {
        ParkingOnboardingActivity.access$updateNavigationIcon(this.activity);
    }
}
