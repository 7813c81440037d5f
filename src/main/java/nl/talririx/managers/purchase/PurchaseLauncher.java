/*
 * Function that starts the pro purchase once a billing helper is ready. It receives the helper, or
 * null when setup failed or timed out, and reports ERROR with -1008 when it is null. With a helper
 * it launches the store purchase flow under request code 1337, and the PurchaseFinishedListener it
 * creates reads the callback and context back through this object.
 */
package nl.talririx.managers.purchase;

import android.app.Activity;
import android.content.Context;

import be.landeto.touringmobilis.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.android.vending.billing.util.IabHelper;

import nl.talririx.models.types.OperationResult;

final class PurchaseLauncher extends Lambda implements Function1 {
    final Function2 callback;
    final Activity activity;
    final Context context;

    @Override
    public final Object invoke(Object value) {
        IabHelper helper = (IabHelper) value;
        if (helper == null) {
            this.callback.invoke(OperationResult.ERROR, -1008);
        } else {
            try {
                // Request code 1337 is handled in ProPurchaseManager.onActivityResult
                helper.launchPurchaseFlow(this.activity, this.context.getString(R.string.iap_pro_account_id), 1337, new PurchaseFinishedListener(this));
            } catch (IllegalStateException e) {
                new StringBuilder("Another async operation was already in progress: ").append(e);
                // Uses the same code as a missing helper, so the caller gets the same result for a
                // busy helper as for a failed setup.
                this.callback.invoke(OperationResult.ERROR, -1008);
            }
        }

        return Unit.INSTANCE;
    }

    PurchaseLauncher(Function2 callback, Activity activity, Context context) {
        super(1);
        this.callback = callback;
        this.activity = activity;
        this.context = context;
    }
}
