/*
 * Runs the in-app purchase of the pro product through the IabHelper billing helper, keeping one
 * static helper, the last known price and a main-thread timeout handler. When isProductionFlavor
 * is true, launchPurchase shows a confirmation dialog. Otherwise it hands a cached helper to
 * PurchaseLauncher, or, with no cached helper, starts a new setup guarded by a 10-second timeout,
 * after which SetupFinishedListener caches the helper and starts the purchase. Results reach the
 * caller's callback as an OperationResult plus a code. The hosting activity must forward
 * onActivityResult so that purchase results reach the helper.
 */
package nl.talririx.managers.purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import be.landeto.touringmobilis.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlin.Unit;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.urls.UrlProvider;
import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.models.types.OperationResult;
import nl.talririx.logging.TagLogger;

public final class ProPurchaseManager {
    /**
     * Cached only after a setup that found a price; onActivityResult, consumePurchase and
     * checkOwnedPurchases do nothing while it is null.
     */
    @SuppressLint({"StaticFieldLeak"})
    private static IabHelper helper;
    /**
     * Last price, set by SetupFinishedListener after a successful setup.
     */
    private static String price;

    public static final ProPurchaseManager INSTANCE = new ProPurchaseManager();
    /**
     * Fixed at class load by the static initializer; it selects the dialog branch of
     * launchPurchase.
     */
    private static final boolean isProductionFlavor;

    /**
     * Bound to the main looper, so the setup timeout runs on the UI thread; the pending timeout is
     * the only thing posted to it.
     */
    private static Handler timeoutHandler;

    private ProPurchaseManager() {}

    /**
     * Queries the store on every call instead of returning the stored price; it returns null when
     * the product or its details are missing.
     */
    public static final String getPrice(Context context, IabHelper helper) {
        String queriedPrice = queryPrice(context, helper);
        return queriedPrice;
    }

    public static final void setHelper(IabHelper newHelper) {
        helper = newHelper;
    }

    public static final void setPrice(String newPrice) {
        price = newPrice;
    }

    public static void launchPurchase(Activity activity, Function2<? super OperationResult, ? super Integer, Unit> callback) {
        boolean isProductionFlavor = ProPurchaseManager.isProductionFlavor;
        if (isProductionFlavor) {

            // Getting the application context
            Context appContext = activity.getApplicationContext();

            // Cleared once the purchase is confirmed, so the following cancel is not reported as the user's
            Ref.BooleanRef dialogFlag = new Ref.BooleanRef();
            dialogFlag.element = true;

            // Wrapping the activity context in builder
            new TextInputDialogBuilder(activity)

                // Defining the title and description for the popup
                .setTitle(String.format(appContext.getString(R.string.popup_pro_title),appContext.getString(R.string.app_name)))
                .setMessage(appContext.getString(R.string.popup_pro_description))

                // Creating the positive button for the pro purchase
                .setPositiveButton(appContext.getString(R.string.common_buy_pro),
                    new ProConfirmClickListener(callback, appContext, dialogFlag))

                // Creating the negative button for the pro purchase
                .setNegativeButton(appContext.getString(R.string.common_no_thanks),
                    new ProCancelClickListener(callback))

                // Setting a on cancel listener
                .setOnCancelListener(new ProDialogCancelListener(dialogFlag, callback))

                // Showing the dialog
                .show();

            return;
        }

        // PurchaseLauncher keeps both the activity, which starts the purchase flow, and the
        // application context, which it uses to read the product id.
        Context context = activity.getApplicationContext();
        Function1 onHelperReady = new PurchaseLauncher(callback, activity, context);
        // A cached helper has already finished setup, so the purchase starts at once and no
        // timeout is posted.
        if (helper != null) onHelperReady.invoke(helper);

        else {
            Context appContext = context.getApplicationContext();
            String publicKey = UrlProvider.getIapKey(appContext);

            IabHelper setupHelper = new IabHelper(appContext, publicKey);
            // Gives up on the setup when it hasn't finished within 10 seconds
            Function0 timeoutAction = new SetupTimeoutAction(setupHelper, onHelperReady);
            // Only one timeout is pending at a time, so an earlier setup that is still waiting
            // loses its timeout when a new setup starts.
            ProPurchaseManager.timeoutHandler.removeCallbacksAndMessages(null);
            ProPurchaseManager.timeoutHandler.postDelayed(new TimeoutRunnable(timeoutAction), 10000L);

            try {
                // SetupFinishedListener cancels the timeout as its first step, so a setup that
                // finishes within 10 s is never disposed by it.
                setupHelper.startSetup(new SetupFinishedListener(appContext, setupHelper, onHelperReady));
            } catch (Exception e) {
                // Code 3 marks a setup that threw; the null helper makes PurchaseLauncher report
                // ERROR with -1008.
                ProPurchaseManager.logSetupError(3, e);
                onHelperReady.invoke(null);
            }

        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1337 is the request code that PurchaseLauncher passes to launchPurchaseFlow; other
        // request codes belong to the activity and are ignored here.
        if (requestCode == 1337) {
            IabHelper currentHelper = helper;
            if (currentHelper != null) {
                currentHelper.handleActivityResult(requestCode, resultCode, data);
            }
        }

    }

    private static String queryPrice(Context context, IabHelper helper) {
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(context.getString(R.string.iap_pro_account_id));

        try {
            // Blocking inventory query for the single pro SKU, with product details requested; any
            // exception leads to a null price.
            Inventory inventory = helper.queryInventory(true, (List) skuList);
            SkuDetails proProduct = inventory.getSkuDetails(context.getString(R.string.iap_pro_account_id));
            if (proProduct == null) {
                return null;
            } else {
                return proProduct.getPrice();
            }
        } catch (Exception e) {
            new StringBuilder("Exception while getting Acme PRO product ").append(e.getMessage());
            return null;
        }
    }

    // Setup error logging
    static void reportSetupFailure(int errorCode) {
        // Failure codes used in this package: 0 for a setup timeout, 1 for no price found, 2 for a
        // setup that reported failure, 3 for a setup that threw.
        logSetupError(errorCode, (Exception) null);
    }

    // Reports a failed Play Store connection to analytics
    private static void logSetupError(int errorCode, Exception exception) {
        // The code is sent to analytics as the string parameter errorCode, so a timeout sends "0".
        AnalyticsKt.logEventWithParams("account - upgrade to pro - error - play store unavailable",
                new AnalyticsParam("errorCode", String.valueOf(errorCode)));
        new StringBuilder("[ProPurchaseManager] Could not connect to the Play Store. ").append(errorCode).append(" - ")
                .append(exception);
    }

    public static final void consumePurchase(Purchase purchase) {
        // A null purchase or no cached helper makes this a no-op; the outcome of the consume is
        // only logged by ConsumeFinishedListener.
        if (purchase != null) {
            IabHelper currentHelper = helper;
            if (currentHelper != null) {
                currentHelper.consumeAsync(purchase, ConsumeFinishedListener.INSTANCE);
            }
        }

    }

    // Queries the inventory so an owned pro purchase gets consumed
    public static final void checkOwnedPurchases(ProPurchaseManager manager, Context context) {
        // The manager argument is only passed to TagLogger; an IllegalStateException from starting
        // the query is caught and logged as another operation already running.
        try {
            IabHelper currentHelper = helper;
            if (currentHelper != null) {
                currentHelper.queryInventoryAsync(new InventoryQueryListener(context));
            }
        } catch (IllegalStateException e) {
            TagLogger.logError(manager, "Cannot consume purchase; another process is already running " + e);
        }
    }

    public static final void cancelSetupTimeout() {
        // Removes every pending message on the handler, which only ever holds the setup timeout.
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    static {
        // Case-sensitive test of whether the fixed flavor string contains "dev"; the handler below
        // is created once for all setups.
        isProductionFlavor = StringsKt.contains("prodTouring", "dev", false);
        timeoutHandler = new Handler(Looper.getMainLooper());
    }
}
