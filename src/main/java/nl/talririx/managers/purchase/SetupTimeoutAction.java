/*
 * Runs when setup has not finished within the timeout. It disposes the helper being set up,
 * reports failure code 0 and passes null to the purchase callback, so the caller receives ERROR.
 * The arity 0 given to Lambda matches this no-argument function.
 */
package nl.talririx.managers.purchase;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.android.vending.billing.util.IabHelper;

final class SetupTimeoutAction extends Lambda implements Function0 {
    final IabHelper helper;

    final Function1 callback;

    @Override
    public final Object invoke() {
        helper.dispose();
        ProPurchaseManager.reportSetupFailure(0);
        callback.invoke(null);
        return Unit.INSTANCE;
    }

    SetupTimeoutAction(IabHelper helper, Function1 callback) {
        super(0);
        this.helper = helper;
        this.callback = callback;
    }
}
