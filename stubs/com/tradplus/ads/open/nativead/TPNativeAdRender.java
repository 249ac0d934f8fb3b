// Stand-in for TradPlus's native ad renderer (the TradPlus SDK is not served): the project's
// renderer builds the ad's view and registers its asset views here.
package com.tradplus.ads.open.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;

import java.util.ArrayList;
import java.util.List;

public abstract class TPNativeAdRender {
    private final List<View> clickViews = new ArrayList<>();

    public abstract ViewGroup createAdLayoutView();

    public abstract ViewGroup renderAdView(TPNativeAdView tpNativeAdView);

    public void setImageView(ImageView view, boolean clickable) {
        register(view, clickable);
    }

    public void setIconView(ImageView view, boolean clickable) {
        register(view, clickable);
    }

    public void setTitleView(TextView view, boolean clickable) {
        register(view, clickable);
    }

    public void setSubTitleView(TextView view, boolean clickable) {
        register(view, clickable);
    }

    public void setCallToActionView(TextView view, boolean clickable) {
        register(view, clickable);
    }

    private void register(View view, boolean clickable) {
        if (view != null && clickable) {
            clickViews.add(view);
        }
    }
}
