// Stand-in for a Google Mobile Ads internal (the Play services SDK is not served): the rewarded ad
// loader for one ad unit. `a.T1` answers on the main thread: an empty ad unit id fails (code 1),
// any other gets a plain rewarded ad.
package com.google.android.gms.internal.ads;

import android.content.Context;

import j6.bm;
import j6.l00;
import j6.uj;
import k5.k_2;
import x5.a_2;

public final class i1_2 {
    public final Loader a;
    public final Context b;

    public i1_2(Context context, String adUnitId) {
        b = context;
        a = new Loader(adUnitId);
    }

    public static final class Loader {
        private final String adUnitId;

        Loader(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public void T1(bm request, l00 callback) {
            uj.f.b.execute(() -> {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    callback.onFailed(new k_2(1, "Invalid request: the ad unit id is empty."));
                } else {
                    callback.onLoaded(new a_2(adUnitId));
                }
            });
        }
    }
}
