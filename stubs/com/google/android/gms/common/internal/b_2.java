// Stand-in for a Play services internal (the Play services SDK is not served): the null check
// used before ad requests.
package com.google.android.gms.common.internal;

public final class b_2 {
    private b_2() {
    }

    public static <T> T h(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
