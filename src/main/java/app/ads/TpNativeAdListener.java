/*
 * Handles the result of loading one TradPlus native ad for a named placement. On success it puts
 * the TPNative, tagged tp_nav, into AdManager.cache under the placement, with the source's place
 * id and weight and the current time. It then posts the placement string on the default EventBus.
 * On failure it logs the error and calls AdManager.advanceIndex for that placement.
 */
package app.ads;

import com.velsavan.master.net.model.AdSource;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNative;

import org.greenrobot.eventbus.EventBus;

import logging.AppLogger;

public final class TpNativeAdListener extends NativeAdListener {
    public final TPNative tpNative;
    public final String place;
    public final AdSource source;

    public TpNativeAdListener(String place, AdSource source, TPNative tpNative) {
        this.place = place;
        this.source = source;
        this.tpNative = tpNative;
    }

    @Override
    public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd ad) {
        super.onAdLoaded(tpAdInfo, ad);
        AppLogger.INSTANCE.log("loadTpNavAd Success,place=" + place + ",id=" + source.getPlaceId());
        AdManager.cache.put(place, new AdManager.AdModel(tpNative, "tp_nav", source.getPlaceId(), source.getWeight(), System.currentTimeMillis()));
        EventBus.getDefault().post(place);
    }

    @Override
    public void onAdLoadFailed(TPAdError tpError) {
        super.onAdLoadFailed(tpError);
        // A null tpError is logged as the text null for both code and message rather than
        // throwing.
        AppLogger.INSTANCE.log("loadTpNavAd fail id=" + source.getPlaceId() + "-place=" + place + "- errorCode=" + (tpError == null ? null : tpError.getErrorCode()) + "- errorMessage=" + (tpError == null ? null : tpError.getErrorMsg()));
        AdManager.INSTANCE.advanceIndex(place);
    }
}
