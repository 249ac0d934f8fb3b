// Stand-in for a Google Mobile Ads internal (the Play services SDK is not served): its error log.
package i;

import android.util.Log;

public final class g_2 {
    private static final String TAG = "Ads";

    private g_2() {
    }

    public static void B(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void w(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void z(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
