// Stand-in for Play Billing's SkuDetailsParams (the Play Billing library is not served): the
// product ids to look up (the stand-in store sells subscriptions only, so the type is not kept).
package com.android.billingclient.api;

import java.util.List;

public final class SkuDetailsParams {
    final List<String> skus;

    private SkuDetailsParams(List<String> skus) {
        this.skus = skus;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> skus = List.of();

        private Builder() {
        }

        public Builder setSkusList(List<String> skus) {
            this.skus = List.copyOf(skus);
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(skus);
        }
    }
}
