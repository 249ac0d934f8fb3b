// Stand-in for Play Billing's Purchase (the Play Billing library is not served). The stand-in
// store makes one only when a test has set BillingClient.paidSku: purchased.
package com.android.billingclient.api;

public final class Purchase {
    Purchase() {
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }
}
