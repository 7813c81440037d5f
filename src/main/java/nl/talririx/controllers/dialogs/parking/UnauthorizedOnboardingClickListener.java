/*
 * Starts onboarding from the unauthorized dialog: it cancels the dialog, finishes
 * Parking4411Activity if that is the current activity, then opens ParkingOnboardingActivity with
 * the dialog's context.
 */
package nl.talririx.controllers.dialogs.parking;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import nl.talririx.ActivityHolder;
import nl.talririx.controllers.activities.parking.Parking4411Activity;
import nl.talririx.controllers.activities.parking.onboarding.ParkingOnboardingActivity;

/**
 * Click listener used to start the onboarding process.
 */
final class UnauthorizedOnboardingClickListener implements View.OnClickListener {
    private final ParkingUnauthorizedDialog dialog;

    UnauthorizedOnboardingClickListener(ParkingUnauthorizedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Cancel first runs the dialog's dismiss override, which already clears the saved OAuth
        // token and may finish the parking activity; the check below then repeats that finish.
        dialog.cancel();

        // Close the parking Activity if it is the current one
        Activity currentActivity = ActivityHolder.getCurrentActivity();
        if (currentActivity instanceof Parking4411Activity) {
            ((Parking4411Activity) currentActivity).finish();
        }

        dialog.getContext().startActivity(new Intent(dialog.getContext(), ParkingOnboardingActivity.class));
    }
}
