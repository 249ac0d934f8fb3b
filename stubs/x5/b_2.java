// Stand-in for Google Mobile Ads' rewarded ad load callback (the Play services SDK is not
// served): `a` gets a failed load, `b` the loaded rewarded ad (an `x5.a_2`).
package x5;

import k5.k_2;

public abstract class b_2 {
    public void a(k_2 error) {
    }

    public void b(Object ad) {
    }
}
