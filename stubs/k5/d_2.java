// Stand-in for Google Mobile Ads' AdLoader (the Play services SDK is not served): `c.b0(a.a(b, r))`
// sends a request.
package k5;

import android.content.Context;

import j6.ej;
import j6.hm;

public final class d_2 {
    public final ej a;
    public final Context b;
    public final hm c;

    public d_2(Context context, hm loader, ej requests) {
        a = requests;
        b = context;
        c = loader;
    }
}
