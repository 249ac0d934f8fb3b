// Stand-in for Play Billing's SkuDetails (the Play Billing library is not served): a product's
// details from its JSON ("productId", "price"); `a()` is the formatted price. The
// stand-in store lists no products, so only a caller's own JSON makes one.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {
    private final JSONObject details;

    public SkuDetails(String json) throws JSONException {
        details = new JSONObject(json);
    }

    public String getSku() {
        return details.optString("productId");
    }

    public String a() {
        return details.optString("price");
    }
}
