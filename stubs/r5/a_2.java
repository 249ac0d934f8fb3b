// Stand-in for Google Mobile Ads' InterstitialAd (the Play services SDK is not served). `a` loads
// on the main thread: an empty ad unit id fails (code 1), any other gets a plain interstitial.
// `d` shows it: it closes at once, so the callback gets shown, then dismissed, on the main thread.
package r5;

import android.app.Activity;
import android.content.Context;

import j6.uj;
import k5.e_2;
import k5.j_2;
import k5.k_2;

public final class a_2 {
    private final String adUnitId;
    private j_2 callback;
    private boolean shown;

    private a_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void a(Context context, String adUnitId, e_2 request, b_2 loadCallback) {
        uj.f.b.execute(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loadCallback.a(new k_2(1, "Invalid request: the ad unit id is empty."));
            } else {
                loadCallback.b(new a_2(adUnitId));
            }
        });
    }

    public void b(j_2 callback) {
        this.callback = callback;
    }

    /** Shows the ad once; a second show does nothing. */
    public void d(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        uj.f.b.execute(() -> {
            j_2 current = callback;
            if (current != null) {
                current.c();
                current.a();
            }
        });
    }
}
