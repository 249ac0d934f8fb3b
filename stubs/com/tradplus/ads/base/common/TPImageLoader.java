// Stand-in for TradPlus's image loader (the TradPlus SDK is not served): it fetches nothing (no
// network here), so the image view keeps what it shows.
package com.tradplus.ads.base.common;

import android.widget.ImageView;

public final class TPImageLoader {
    private static final TPImageLoader INSTANCE = new TPImageLoader();

    private TPImageLoader() {
    }

    public static TPImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(ImageView view, String url) {
    }
}
