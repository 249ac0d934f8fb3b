// Stand-in for a Google Mobile Ads internal (the Play services SDK is not served): video options
// as sent with native ad options.
package j6;

import k5.q_2;

public final class tm {
    public tm(q_2 options) {
    }
}
