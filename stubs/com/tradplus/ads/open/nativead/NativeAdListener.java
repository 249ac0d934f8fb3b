// Stand-in for TradPlus's native ad listener (the TradPlus SDK is not served).
package com.tradplus.ads.open.nativead;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;

public abstract class NativeAdListener {
    public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd ad) {
    }

    public void onAdLoadFailed(TPAdError error) {
    }
}
