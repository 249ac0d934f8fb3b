// Stand-in for Play Billing's SkuDetails (the Play Billing library is not served): a product that
// the stand-in store lists from its catalogue, its id and `a()`, the formatted price.
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String a() {
        return price;
    }
}
