// Stand-in for a Google Mobile Ads internal (the Play services SDK is not served): the client
// singleton `uj.f`, whose `b` runs the stand-in ads' callbacks on the main thread.
package j6;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class uj {
    public static final uj f = new uj();

    /** Posts each task to the main looper (looked up at each call). */
    public final Executor b = task -> new Handler(Looper.getMainLooper()).post(task);

    private uj() {
    }
}
