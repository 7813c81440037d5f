/*
 * Positive-button handler of the pro dialog. It reports SUCCESS, stores a subscription that ends
 * one year from now, clears the pro account flag, and then clears the shared dialog flag before
 * cancelling, so a later cancel callback reports PROG_CANCELED. The year is 1000 × 60 × 60 × 24 ×
 * 365 = 31,536,000,000 ms, which is computed in long because it exceeds the int range.
 */
package nl.talririx.managers.purchase;

import android.content.Context;
import android.content.DialogInterface;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import java.util.Date;

import nl.talririx.models.types.OperationResult;
import nl.talririx.util.ProStatus;

final class ProConfirmClickListener implements DialogInterface.OnClickListener {
    final Function2 callback;
    final Context context;
    final Ref.BooleanRef dialogFlag;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The callback runs before ProStatus is written, so code inside it that reads the status
        // sees the previous values.
        this.callback.invoke(OperationResult.SUCCESS, 0);
        // Grants pro for one year without a store purchase
        ProStatus.updateSubscription(this.context, true, false, new Date(System.currentTimeMillis() + 1000L * 60L * 60L * 24L * (long) 365));
        ProStatus.setProAccount(this.context, false);
        this.dialogFlag.element = false;
        dialog.cancel();

    }

    ProConfirmClickListener(Function2 callback, Context context, Ref.BooleanRef dialogFlag) {
        this.callback = callback;
        this.context = context;
        this.dialogFlag = dialogFlag;
    }
}
