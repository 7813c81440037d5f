// Stand-in for the in-app billing helper (billing service, not rebuilt): answers unpaid; only a test's own setTestPurchase offers a product that can be bought.
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    /** Set only by a test: the product the store offers and the purchase that buying it gives. */
    private static SkuDetails offeredProduct;
    private static Purchase testPurchase;
    /** The bought purchase until it is consumed. */
    private static Purchase ownedPurchase;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: makes the store offer the product and lets buying it succeed with the purchase. */
    public static synchronized void setTestPurchase(SkuDetails product, Purchase purchase) {
        offeredProduct = product;
        testPurchase = purchase;
        ownedPurchase = null;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // Setup always reports success, posted to the main thread; the real helper binds the
        // billing service and can report failure.
        mainHandler.post(() -> listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
    }

    /** No store service is bound, so there is nothing to release. */
    public void dispose() {
    }

    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) {
        synchronized (IabHelper.class) {
            return inventory(querySkuDetails, moreSkus);
        }
    }

    private static Inventory inventory(boolean querySkuDetails, List<String> moreSkus) {
        Inventory inventory = new Inventory();
        if (querySkuDetails && offeredProduct != null && (moreSkus == null || moreSkus.contains(offeredProduct.getSku()))) {
            inventory.addSkuDetails(offeredProduct);
        }
        if (ownedPurchase != null) {
            inventory.addPurchase(ownedPurchase);
        }
        return inventory;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        Inventory inventory = queryInventory(false, null);
        // The inventory is read on the caller's thread and only the callback is posted, unlike the
        // real helper, which queries on a background thread and throws if setup has not finished.
        mainHandler.post(() -> listener.onQueryInventoryFinished(
                new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        IabResult result;
        Purchase purchase = null;
        synchronized (IabHelper.class) {
            if (ownedPurchase != null && ownedPurchase.getSku().equals(sku)) {
                result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned.");
            } else if (testPurchase != null && testPurchase.getSku().equals(sku)) {
                ownedPurchase = testPurchase;
                purchase = testPurchase;
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
            } else {
                result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "Item unavailable.");
            }
        }
        Purchase bought = purchase;
        // The result goes straight to the listener, unlike the real helper, which opens the
        // store's purchase screen and reports through handleActivityResult.
        mainHandler.post(() -> listener.onIabPurchaseFinished(result, bought));
    }

    /** No store activity is ever started, so there is no result to handle. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        synchronized (IabHelper.class) {
            if (ownedPurchase != null && ownedPurchase.getSku().equals(purchase.getSku())) {
                ownedPurchase = null;
            }
        }
        mainHandler.post(() -> listener.onConsumeFinished(purchase,
                new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())));
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
