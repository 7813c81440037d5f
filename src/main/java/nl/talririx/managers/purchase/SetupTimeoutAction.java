package nl.talririx.managers.purchase;

import c.e.a.a_2;
import c.e.a.b_2;
import c.e.b.m;
import c.o;

import com.android.vending.billing.util.IabHelper;

final class SetupTimeoutAction extends m implements a_2 {
    final IabHelper helper;

    final b_2 callback;

    @Override
    public final Object invoke() {
        helper.dispose();
        ProPurchaseManager.reportSetupFailure(0);
        callback.invoke(null);
        return o.a;
    }

    SetupTimeoutAction(IabHelper helper, b_2 callback) {
        super(0);
        this.helper = helper;
        this.callback = callback;
    }
}
