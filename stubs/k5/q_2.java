// Stand-in for Google Mobile Ads' VideoOptions and its builder `q_2.a_2` (the Play services SDK is
// not served); `a` is "start muted".
package k5;

public final class q_2 {
    public final boolean a;

    public q_2(a_2 builder) {
        a = builder.a;
    }

    public static final class a_2 {
        public boolean a;
    }
}
