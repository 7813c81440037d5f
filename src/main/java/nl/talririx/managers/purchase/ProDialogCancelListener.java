/*
 * Cancel handler of the pro dialog that tells the caller how the dialog ended. While the shared
 * flag is still true, because confirm never ran, it reports USER_CANCELED. After
 * ProConfirmClickListener has cleared the flag, it reports PROG_CANCELED. Both carry code 0.
 */
package nl.talririx.managers.purchase;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import nl.talririx.models.types.OperationResult;

final class ProDialogCancelListener implements DialogInterface.OnCancelListener {
    final Ref.BooleanRef dialogFlag;
    final Function2 callback;

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.dialogFlag.element) {
            this.callback.invoke(OperationResult.USER_CANCELED, 0);
        } else {
            this.callback.invoke(OperationResult.PROG_CANCELED, 0);
        }

    }

    ProDialogCancelListener(Ref.BooleanRef dialogFlag, Function2 callback) {
        this.dialogFlag = dialogFlag;
        this.callback = callback;
    }
}
