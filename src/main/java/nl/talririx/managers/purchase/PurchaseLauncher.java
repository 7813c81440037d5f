package nl.talririx.managers.purchase;

import android.app.Activity;
import android.content.Context;

import be.landeto.touringmobilis.R;

import c.e.a.b_2;
import c.e.a.c_2;
import c.e.b.m;
import c.o;

import com.android.vending.billing.util.IabHelper;

import nl.talririx.models.types.OperationResult;

final class PurchaseLauncher extends m implements b_2 {
    final c_2 callback;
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
                this.callback.invoke(OperationResult.ERROR, -1008);
            }
        }

        return o.a;
    }

    PurchaseLauncher(c_2 callback, Activity activity, Context context) {
        super(1);
        this.callback = callback;
        this.activity = activity;
        this.context = context;
    }
}
