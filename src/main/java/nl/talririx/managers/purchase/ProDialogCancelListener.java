package nl.talririx.managers.purchase;

import android.content.DialogInterface;

import c.e.a.c_2;
import c.e.b.u;

import nl.talririx.models.types.OperationResult;

final class ProDialogCancelListener implements DialogInterface.OnCancelListener {
    final u dialogFlag;
    final c_2 callback;

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.dialogFlag.a) {
            this.callback.invoke(OperationResult.USER_CANCELED, 0);
        } else {
            this.callback.invoke(OperationResult.PROG_CANCELED, 0);
        }

    }

    ProDialogCancelListener(u dialogFlag, c_2 callback) {
        this.dialogFlag = dialogFlag;
        this.callback = callback;
    }
}
