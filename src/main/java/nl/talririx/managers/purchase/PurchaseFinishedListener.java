/*
 * Receives the end of the store purchase flow and turns it into the caller's OperationResult. On
 * success it logs whether the purchase counts as a renewal, stores the token, and saves a receipt
 * whose outcome later decides SUCCESS or ERROR through PurchaseTokenCallback. It then consumes the
 * purchase right away, without waiting for the save. A -1005 response maps to USER_CANCELED, and
 * any other failure maps to ERROR with the response code; response 7 also starts an inventory
 * query so the owned purchase gets consumed.
 */
package nl.talririx.managers.purchase;

import android.content.Context;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;

import nl.talririx.TalririxApplication;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.models.types.OperationResult;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.ProStatus;
import nl.talririx.account.ReceiptSaver;

final class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
    final PurchaseLauncher outer;

    @Override
    public final void onIabPurchaseFinished(IabResult result, Purchase info) {
        if (result.isSuccess()) {
            boolean isRenewal;
            // The renewal flag is true for an existing subscription without a pro account; in
            // every other case it takes the value of TalririxApplication.isDebugLogging().
            if (!ProStatus.isSubscribed(this.outer.context) || ProStatus.hasProAccount(this.outer.context)) {
                isRenewal = TalririxApplication.isDebugLogging();
            } else {
                isRenewal = true;
            }

            AnalyticsKt.logEventWithParams("PRO - Aankoop gedaan", new AnalyticsParam("verlenging", String.valueOf(isRenewal)));
            final String token = info.getToken();
            Context context = outer.context;
            AppPreferences.setString(context, AppPreferences.unusedProToken, token);
            ReceiptSaver.saveReceipt(context, token, new PurchaseTokenCallback(this));
            ProPurchaseManager.consumePurchase(info);
        } else if (result.getResponse() == -1005) {
            this.outer.callback.invoke(OperationResult.USER_CANCELED, result.getResponse());
        } else {
            // Item already owned: consume the owned purchase
            if (result.getResponse() == 7) {
                ProPurchaseManager.checkOwnedPurchases(ProPurchaseManager.INSTANCE, this.outer.context);
            }

            this.outer.callback.invoke(OperationResult.ERROR, result.getResponse());
        }

    }

    PurchaseFinishedListener(PurchaseLauncher outer) {
        this.outer = outer;
    }
}
