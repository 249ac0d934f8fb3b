// Stand-in for a Google Mobile Ads internal (the Play services SDK is not served): a native ad
// loader; this base one has nothing set up, so it loads nothing (the fallback `hm(im())`).
package j6;

public class im {
    /** Starts one request; the blank loader drops it. */
    public void load(bm request) {
    }
}
