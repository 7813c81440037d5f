package nl.talririx.managers.purchase;

import android.content.DialogInterface;

import c.e.a.c_2;

import nl.talririx.models.types.OperationResult;

final class ProCancelClickListener implements DialogInterface.OnClickListener {
    final c_2 callback;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.callback.invoke(OperationResult.USER_CANCELED, 0);
        dialog.cancel();

    }

    ProCancelClickListener(c_2 callback) {
        this.callback = callback;
    }
}
