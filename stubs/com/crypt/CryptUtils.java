// Stand-in for com.crypt.CryptUtils (not served): the project keeps its bundled config, server
// list and certificate hidden, and this stand-in holds no decoder, so decryptData always fails.
package com.crypt;

import android.content.Context;

public final class CryptUtils {
    private CryptUtils() {
    }

    public static void init(Context context) {
    }

    /** Always throws: there is no decoder here. */
    public static byte[] decryptData(byte[] data) {
        throw new UnsupportedOperationException("CryptUtils stand-in: no decoder");
    }
}
