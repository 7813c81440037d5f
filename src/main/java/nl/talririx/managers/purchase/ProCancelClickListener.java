/*
 * Negative-button handler of the pro dialog: it reports USER_CANCELED with code 0 to the caller's
 * callback, then cancels the dialog while the shared flag is still set.
 */
package nl.talririx.managers.purchase;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function2;

import nl.talririx.models.types.OperationResult;

final class ProCancelClickListener implements DialogInterface.OnClickListener {
    final Function2 callback;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.callback.invoke(OperationResult.USER_CANCELED, 0);
        dialog.cancel();

    }

    ProCancelClickListener(Function2 callback) {
        this.callback = callback;
    }
}
