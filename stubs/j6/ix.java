// Stand-in for a Google Mobile Ads internal (the Play services SDK is not served): carries the
// caller's "native ad loaded" listener to the native ad loader.
package j6;

import java.util.function.Consumer;

import v5.b_2;

public final class ix {
    public final Consumer<b_2> listener;

    public ix(Consumer<b_2> listener) {
        this.listener = listener;
    }
}
