/*
 * Cancelling goes through the dialog's overridden dismiss, so closing here also finishes a current
 * Parking4411Activity and clears the saved OAuth token.
 */
package nl.talririx.controllers.dialogs.parking;

import android.view.View;

/**
 *  Click listener used to cancel the ParkingUnauthorizedDialog.
 */
final class UnauthorizedCloseClickListener implements View.OnClickListener {
    private final ParkingUnauthorizedDialog dialog;

    UnauthorizedCloseClickListener(ParkingUnauthorizedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
