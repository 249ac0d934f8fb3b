// Stand-in for a Google Mobile Ads internal (the Play services SDK is not served): carries the
// caller's AdListener to the native ad loader.
package j6;

import k5.b_2;

public final class wi {
    public final b_2 listener;

    public wi(b_2 listener) {
        this.listener = listener;
    }
}
