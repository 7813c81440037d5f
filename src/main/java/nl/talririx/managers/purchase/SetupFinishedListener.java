/*
 * Completes a billing helper setup started by launchPurchase. It cancels the pending timeout, then
 * on success fetches the pro price synchronously. A non-empty price counts as the product being
 * available: the price is saved to preferences and to the manager, and the helper is cached and
 * passed to the purchase callback. A null or empty price reports failure code 1 and a failed setup
 * reports code 2; both pass null, so the caller gets ERROR.
 */
package nl.talririx.managers.purchase;

import android.content.Context;

import kotlin.jvm.functions.Function1;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;

import nl.talririx.util.AppPreferences;
import nl.talririx.logging.TagLogger;

final class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
    final Context context;
    final IabHelper helper;
    final Function1 callback;

    @Override
    public final void onIabSetupFinished(IabResult result) {
        // Runs first so that the 10-second timeout cannot dispose a helper whose setup has already
        // finished.
        ProPurchaseManager.cancelSetupTimeout();
        TagLogger.logError(ProPurchaseManager.INSTANCE, "IabHelper setup result: " + result);
        if (result.isSuccess()) {
            String price = ProPurchaseManager.getPrice(this.context, this.helper);
            CharSequence priceText = price;
            boolean isEmpty;
            if (priceText != null && priceText.length() != 0) {
                isEmpty = false;
            } else {
                isEmpty = true;
            }

            // Without a price the product is not available in the store
            if (!isEmpty) {
                ProPurchaseManager.checkOwnedPurchases(ProPurchaseManager.INSTANCE, this.context);
                AppPreferences.setString(this.context, AppPreferences.fmProLastKnownPrice, price);
                ProPurchaseManager.setPrice(price);
                // The helper is cached before the callback starts the purchase, because
                // onActivityResult forwards results only to the cached helper.
                ProPurchaseManager.setHelper(this.helper);
                this.callback.invoke(this.helper);
            } else {
                ProPurchaseManager.reportSetupFailure(1);
                this.callback.invoke(null);
            }
        } else {
            ProPurchaseManager.reportSetupFailure(2);
            this.callback.invoke(null);
        }
    }

    SetupFinishedListener(Context context, IabHelper helper, Function1 callback) {
        this.context = context;
        this.helper = helper;
        this.callback = callback;
    }
}
