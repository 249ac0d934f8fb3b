// Stand-in for Google Mobile Ads' AdRequest and its builder `e_2.a_2` (the Play services SDK is
// not served).
package k5;

public final class e_2 {
    public e_2(a_2 builder) {
    }

    public static final class a_2 {
    }
}
