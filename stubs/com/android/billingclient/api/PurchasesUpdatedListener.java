// Stand-in for Play Billing's purchase listener (the Play Billing library is not served);
// purchases is null when the answer holds none.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
