/*
 * Cancels a ParkingErrorDialog on click; the dialog installs it on the close icon, which it shows
 * only when showCloseButton is true.
 */
package nl.talririx.controllers.dialogs.parking;

import android.view.View;

final class ErrorCloseClickListener implements View.OnClickListener {
    private final ParkingErrorDialog dialog;

    ErrorCloseClickListener(ParkingErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
