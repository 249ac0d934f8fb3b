// Stand-in for Google Mobile Ads' NativeAd (the Play services SDK is not served): a plain native
// ad with text assets and a solid image. `c` headline, `a` body, `b` call to action, `d` icon (a
// `j6.gx`), `e` media content (a drawable for MediaView).
package v5;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import j6.gx;

public final class b_2 {
    private final String adUnitId;
    private final gx icon = new gx(new ColorDrawable(Color.GRAY));
    private final Drawable media = new ColorDrawable(Color.LTGRAY);

    public b_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String a() {
        return "Ad unit " + adUnitId;
    }

    public String b() {
        return "Open";
    }

    public String c() {
        return "Ad";
    }

    public Object d() {
        return icon;
    }

    public Drawable e() {
        return media;
    }
}
