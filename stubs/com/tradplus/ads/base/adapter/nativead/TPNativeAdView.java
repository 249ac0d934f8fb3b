// Stand-in for TradPlus's TPNativeAdView (the TradPlus SDK is not served): a native ad's assets.
// The stand-in's ads have text assets and solid images (drawables), no media view and no URLs.
package com.tradplus.ads.base.adapter.nativead;

import android.graphics.drawable.Drawable;
import android.view.View;

public class TPNativeAdView {
    private final String title;
    private final String subTitle;
    private final String callToAction;
    private final Drawable mainImage;
    private final Drawable iconImage;

    public TPNativeAdView(String title, String subTitle, String callToAction, Drawable mainImage,
            Drawable iconImage) {
        this.title = title;
        this.subTitle = subTitle;
        this.callToAction = callToAction;
        this.mainImage = mainImage;
        this.iconImage = iconImage;
    }

    public View getMediaView() {
        return null;
    }

    public Drawable getMainImage() {
        return mainImage;
    }

    public String getMainImageUrl() {
        return null;
    }

    public Drawable getIconImage() {
        return iconImage;
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getCallToAction() {
        return callToAction;
    }
}
