// Stand-in for TradPlus's TPInterstitial (the TradPlus SDK is not served). loadAd answers on the
// main thread: an empty ad unit id fails (onAdFailed), any other loads a plain interstitial
// (onAdLoaded). showAd shows a loaded ad once; it closes at once, so the listener gets
// onAdImpression, then onAdClosed, on the main thread.
package com.tradplus.ads.open.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public class TPInterstitial {
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public TPInterstitial(Context context, String adUnitId, boolean autoReload) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener current = listener;
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (current != null) {
                    current.onAdFailed(new TPAdError(1, "The ad unit id is empty."));
                }
                return;
            }
            ready = true;
            if (current != null) {
                current.onAdLoaded(new TPAdInfo());
            }
        });
    }

    public void showAd(Activity activity, String sceneId) {
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener current = listener;
            if (current != null) {
                current.onAdImpression(new TPAdInfo());
                current.onAdClosed(new TPAdInfo());
            }
        });
    }
}
