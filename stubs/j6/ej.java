// Stand-in for a Google Mobile Ads internal (the Play services SDK is not served): `ej.a` readies
// a request for sending with the caller's context.
package j6;

import android.content.Context;

public final class ej {
    public static final ej a = new ej();

    private ej() {
    }

    public bm a(Context context, bm request) {
        if (context == null) {
            throw new NullPointerException("Context cannot be null.");
        }
        return request;
    }
}
