// Stand-in for a Google Mobile Ads internal (the Play services SDK is not served): an ad request
// built from an `am` builder.
package j6;

public final class bm {
    public bm(am builder) {
    }
}
