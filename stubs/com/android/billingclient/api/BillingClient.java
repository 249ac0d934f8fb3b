// Stand-in for Play Billing's BillingClient (the Play Billing library is not served). A small
// store: setup succeeds (onBillingSetupFinished with OK), the products asked for that its
// catalogue sells are listed with their prices (two subscriptions, 1_month_subs and 1_year_subs),
// and every purchase answers unpaid (a billing flow ends USER_CANCELED, no purchases are owned).
// Answers come on the main thread.
//
// Test switch: `BillingClient.paidSku` (default null = unpaid). A test alone may set it to a
// product id; then the store answers paid: queryPurchasesAsync lists one purchased Purchase, and
// a billing flow ends OK with a purchased Purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class BillingClient {
    /** Test switch, see the top comment; null (unpaid) unless a test sets it. */
    public static volatile String paidSku;

    /** The store's catalogue: the products it sells and their prices. */
    private static final Map<String, String> CATALOGUE = Map.of("1_month_subs", "$4.99", "1_year_subs", "$29.99");

    private final PurchasesUpdatedListener purchasesListener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        post(() -> {
            if (!ready) {
                listener.onSkuDetailsResponse(disconnected(), null);
            } else {
                List<SkuDetails> listed = new ArrayList<>();
                for (String sku : params.skus) {
                    if (CATALOGUE.containsKey(sku)) listed.add(new SkuDetails(sku, CATALOGUE.get(sku)));
                }
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK), listed);
            }
        });
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        post(() -> {
            if (!ready) {
                listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>());
                return;
            }
            List<Purchase> owned = new ArrayList<>();
            if (paidSku != null) {
                owned.add(new Purchase());
            }
            listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), owned);
        });
    }

    /** Starts a billing flow; its answer goes to the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        if (params == null || params.skuDetails == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR);
        }
        post(() -> {
            if (purchasesListener == null) {
                return;
            }
            if (paidSku != null) {
                purchasesListener.onPurchasesUpdated(result(BillingResponseCode.OK),
                        Collections.singletonList(new Purchase()));
            } else {
                purchasesListener.onPurchasesUpdated(
                        result(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return result(BillingResponseCode.OK);
    }

    private static BillingResult result(int code) {
        return new BillingResult(code);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED);
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }
}
