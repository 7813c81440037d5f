/*
 * Cancels a ParkingErrorDialog on click; the dialog installs it on its main button when it was
 * given no button callback.
 */
package nl.talririx.controllers.dialogs.parking;

import android.view.View;

final class ErrorCancelClickListener implements View.OnClickListener {
    private final ParkingErrorDialog dialog;

    ErrorCancelClickListener(ParkingErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
