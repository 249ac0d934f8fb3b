// Stand-in for TradPlus's TPNative (the TradPlus SDK is not served). loadAd answers on the main
// thread: an empty ad unit id fails (onAdLoadFailed), any other loads a plain native ad (text
// assets, solid images). showAd puts the renderer's view of the loaded ad into the container.
package com.tradplus.ads.open.nativead;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;

public class TPNative {
    private final String adUnitId;
    private NativeAdListener listener;
    private TPNativeAdView loaded;

    public TPNative(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            NativeAdListener current = listener;
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (current != null) {
                    current.onAdLoadFailed(new TPAdError(1, "The ad unit id is empty."));
                }
                return;
            }
            loaded = new TPNativeAdView("Ad", "Ad unit " + adUnitId, "Open",
                    new ColorDrawable(Color.LTGRAY), new ColorDrawable(Color.GRAY));
            if (current != null) {
                current.onAdLoaded(new TPAdInfo(), new TPBaseAd());
            }
        });
    }

    /** Does nothing until an ad has loaded. */
    public void showAd(ViewGroup container, TPNativeAdRender render, String sceneId) {
        if (loaded == null) {
            return;
        }
        ViewGroup adView = render.renderAdView(loaded);
        container.removeAllViews();
        container.addView(adView);
    }
}
