// Stand-in for Google Mobile Ads' load error (the Play services SDK is not served): `a` is the
// error code, `b` the message.
package k5;

public final class k_2 {
    public final int a;
    public final String b;

    public k_2(int code, String message) {
        a = code;
        b = message;
    }

    @Override
    public String toString() {
        return "Code: " + a + " Message: " + b;
    }
}
