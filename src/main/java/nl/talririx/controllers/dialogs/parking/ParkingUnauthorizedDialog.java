/*
 * Shows the unauthorized dialog with a close icon and a start-onboarding action, and ties its
 * cleanup to dismissal. Both listeners call cancel, and Android's Dialog.cancel ends in dismiss,
 * so each of them runs the overridden dismiss. That override finishes Parking4411Activity when it
 * is the current activity and clears the saved OAuth token, and only then does the base dismiss
 * hide the window.
 */
package nl.talririx.controllers.dialogs.parking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import be.landeto.touringmobilis.R;

import nl.talririx.ActivityHolder;
import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.parking.Parking4411Activity;
import nl.talririx.services.parking.Parking4411Api;
import nl.talririx.views.nightmode.NightmodeTextView;

/**
 * Dialog used to start the parking onboarding process or to be closed again.
 */
public final class ParkingUnauthorizedDialog extends Dialog {

    public ParkingUnauthorizedDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_parking_unauthorized);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView closeButton = (ImageView) findViewById(ViewIds.closeButton);
        closeButton.setOnClickListener(new UnauthorizedCloseClickListener(this));

        NightmodeTextView actionText = (NightmodeTextView) findViewById(ViewIds.startOnboardingButton);
        actionText.setOnClickListener(new UnauthorizedOnboardingClickListener(this));
    }

    @Override
    public void dismiss() {
        // Close the parking Activity if it is the current one
        Activity currentActivity = ActivityHolder.getCurrentActivity();
        if (currentActivity instanceof Parking4411Activity) {
            ((Parking4411Activity) currentActivity).finish();
        }

        // Clear the saved OAuth token
        Parking4411Api.INSTANCE.saveOAuthToken(getContext(), null);

        // Kept last so the cleanup runs before the window is removed; leaving this call out would
        // keep the dialog on screen.
        super.dismiss();
    }

}
