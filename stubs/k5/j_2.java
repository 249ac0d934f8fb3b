// Stand-in for Google Mobile Ads' full-screen content callback (the Play services SDK is not
// served): `c` when the ad is shown, `a` when it is dismissed.
package k5;

public abstract class j_2 {
    public void a() {
    }

    public void c() {
    }
}
