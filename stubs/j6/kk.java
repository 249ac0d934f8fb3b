// Stand-in for a Google Mobile Ads internal (the Play services SDK is not served): the native ad
// loader builder. A request is answered on the main thread: an empty ad unit id fails to the
// AdListener (code 1), any other gets a plain native ad (text assets, a solid image).
package j6;

import android.content.Context;

import java.util.concurrent.Executor;

import k5.k_2;
import v5.b_2;

public final class kk extends im {
    private final Executor mainThread;
    private final String adUnitId;
    private ix loadedListener;
    private wi adListener;

    kk(Executor mainThread, Context context, String adUnitId) {
        this.mainThread = mainThread;
        this.adUnitId = adUnitId;
    }

    public void z0(dp options) {
        // The stand-in's native ad has no video, so the options change nothing.
    }

    public void z3(ix listener) {
        loadedListener = listener;
    }

    public void S3(wi listener) {
        adListener = listener;
    }

    public hm a() {
        return new hm(this);
    }

    @Override
    public void load(bm request) {
        final ix loaded = loadedListener;
        final wi listener = adListener;
        mainThread.execute(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (listener != null) {
                    listener.listener.c(new k_2(1, "Invalid request: the ad unit id is empty."));
                }
            } else if (loaded != null) {
                loaded.listener.accept(new b_2(adUnitId));
            }
        });
    }
}
