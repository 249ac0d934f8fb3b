// Stand-in for a Google Mobile Ads internal (the Play services SDK is not served): hands a
// rewarded ad load's result to the caller's load callback.
package j6;

import com.google.android.gms.internal.ads.i1_2;

import k5.k_2;
import x5.a_2;
import x5.b_2;

public final class l00 {
    private final b_2 callback;

    public l00(b_2 callback, i1_2 loader) {
        this.callback = callback;
    }

    public void onLoaded(a_2 ad) {
        callback.b(ad);
    }

    public void onFailed(k_2 error) {
        callback.a(error);
    }
}
