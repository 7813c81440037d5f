/*
 * Click listener that cancels a ParkingDestinationReachedDialog; the dialog attaches it to its
 * ProgressButton as the manual close action.
 */
package nl.talririx.controllers.dialogs.parking;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private final ParkingDestinationReachedDialog dialog;

    CancelClickListener(ParkingDestinationReachedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
