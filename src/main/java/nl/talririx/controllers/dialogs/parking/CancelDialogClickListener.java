/*
 * Click listener for a ParkingSummaryDialog's cancel button: it reads the dialog's callback and
 * cancels the dialog only if no callback is set or the callback returns null.
 */
package nl.talririx.controllers.dialogs.parking;

import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener {
    private final ParkingSummaryDialog dialog;

    CancelDialogClickListener(ParkingSummaryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        kotlin.jvm.functions.Function1 callback = ParkingSummaryDialog.getCallback(dialog);
        if (callback == null || callback.invoke(dialog) == null) {
            dialog.cancel();
        }
    }
}
