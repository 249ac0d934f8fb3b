// Stand-in for a Google Mobile Ads internal (the Play services SDK is not served): a native ad
// image; `b` is its drawable.
package j6;

import android.graphics.drawable.Drawable;

public final class gx {
    public final Drawable b;

    public gx(Drawable drawable) {
        b = drawable;
    }
}
