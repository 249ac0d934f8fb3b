// Stand-in for Google Mobile Ads' AdListener (the Play services SDK is not served): `c` gets a
// failed load.
package k5;

public abstract class b_2 {
    public void c(k_2 error) {
    }

    public void onAdClicked() {
    }
}
