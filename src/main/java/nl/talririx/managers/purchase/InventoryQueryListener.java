/*
 * Handles the result of an asynchronous inventory query by consuming the pro product when the
 * inventory holds a purchase of it, then logging an analytics event. A failed query, a null
 * inventory or no such purchase leads to no action. The consume goes through
 * ProPurchaseManager.consumePurchase, which does nothing while no helper is cached.
 */
package nl.talririx.managers.purchase;

import android.content.Context;

import be.landeto.touringmobilis.R;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;

import nl.talririx.fmcore.analytics.AnalyticsKt;

final class InventoryQueryListener implements IabHelper.QueryInventoryFinishedListener {
    final Context context;

    @Override
    public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        if (result.isSuccess() && inventory != null) {
            if (inventory.hasPurchase(context.getString(R.string.iap_pro_account_id))) {
                Purchase purchase = inventory.getPurchase(context.getString(R.string.iap_pro_account_id));
                ProPurchaseManager.consumePurchase(purchase);
                AnalyticsKt.logEvent("account - pro purchase - consumed");
            }
        }
    }

    InventoryQueryListener(Context context) {
        this.context = context;
    }
}
