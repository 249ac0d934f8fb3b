// Stand-in for a Google Mobile Ads internal (the Play services SDK is not served): the built
// native ad loader that `k5.d_2` sends requests to.
package j6;

public final class hm {
    private final im loader;

    public hm(im loader) {
        this.loader = loader;
    }

    public void b0(bm request) {
        loader.load(request);
    }
}
