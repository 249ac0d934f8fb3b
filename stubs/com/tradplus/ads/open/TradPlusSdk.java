// Stand-in for the TradPlus SDK's entry point (the TradPlus SDK is not served): the stand-in ads
// need no set-up and make no network calls, so initSdk does nothing.
package com.tradplus.ads.open;

import android.content.Context;

public final class TradPlusSdk {
    private TradPlusSdk() {
    }

    public static void initSdk(Context context, String appId) {
    }
}
