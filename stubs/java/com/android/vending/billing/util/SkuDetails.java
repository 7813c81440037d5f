// Stand-in for the in-app billing helper's product details (billing service, not rebuilt): read from the store's product JSON.
package com.android.vending.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final String sku;
    private final String price;

    /**
     * The item type is dropped; the real details keep it.
     */
    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        JSONObject json = new JSONObject(jsonSkuDetails);
        this.sku = json.optString("productId");
        this.price = json.optString("price");
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
