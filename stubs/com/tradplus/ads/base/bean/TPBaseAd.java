// Stand-in for TradPlus's TPBaseAd (the TradPlus SDK is not served): the loaded native ad handed
// to NativeAdListener.onAdLoaded; the project's code reads nothing from it.
package com.tradplus.ads.base.bean;

public class TPBaseAd {
}
