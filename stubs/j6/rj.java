// Stand-in for a Google Mobile Ads internal (the Play services SDK is not served): makes the
// native ad loader builder (`kk`) for one ad unit.
package j6;

import android.content.Context;

import java.util.concurrent.Executor;

public final class rj {
    private final Executor mainThread;
    private final String adUnitId;

    public rj(Executor mainThread, Context context, String adUnitId, av adapterCreator, int version) {
        this.mainThread = mainThread;
        this.adUnitId = adUnitId;
    }

    /** The loader builder (a `kk`). */
    public Object d(Context context, boolean unused) {
        return new kk(mainThread, context, adUnitId);
    }
}
