/*
 * Click listener that forwards a click to a supplied callback, passing it the ParkingErrorDialog;
 * it never cancels the dialog itself, so closing is left to the callback.
 */
package nl.talririx.controllers.dialogs.parking;

import android.view.View;

import kotlin.Unit;

final class ErrorActionClickListener implements View.OnClickListener {
    private final kotlin.jvm.functions.Function1<? super ParkingErrorDialog, Unit> action;
    private final ParkingErrorDialog dialog;

    ErrorActionClickListener(kotlin.jvm.functions.Function1<? super ParkingErrorDialog, Unit> action, ParkingErrorDialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        action.invoke(dialog);
    }
}
