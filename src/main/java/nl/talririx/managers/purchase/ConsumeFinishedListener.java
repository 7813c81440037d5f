/*
 * Shared listener for asynchronous consume calls that only logs whether the consume succeeded,
 * tagged with the purchase manager. The purchase argument is ignored, and the single instance is
 * built once in the static initializer.
 */
package nl.talririx.managers.purchase;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;

import nl.talririx.logging.TagLogger;

final class ConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener {
    public static final ConsumeFinishedListener INSTANCE;

    @Override
    public final void onConsumeFinished(Purchase purchase, IabResult result) {
        String message = "Consume status; " + result.isSuccess();
        TagLogger.checkTag(ProPurchaseManager.INSTANCE, message);
    }

    static {
        INSTANCE = new ConsumeFinishedListener();
    }
}
