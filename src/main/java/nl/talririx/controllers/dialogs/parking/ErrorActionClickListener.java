package nl.talririx.controllers.dialogs.parking;

import android.view.View;

import c.o;

/**
 * Passes the dialog to the supplied action. This listener never closes the dialog itself, so
 * closing is left to the action.
 */
final class ErrorActionClickListener implements View.OnClickListener {
    private final c.e.a.b_2<? super ParkingErrorDialog, o> action;
    private final ParkingErrorDialog dialog;

    ErrorActionClickListener(c.e.a.b_2<? super ParkingErrorDialog, o> action, ParkingErrorDialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        action.invoke(dialog);
    }
}
