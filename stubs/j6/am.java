// Stand-in for a Google Mobile Ads internal (the Play services SDK is not served): the ad request
// builder; `d` holds the test device ids.
package j6;

import java.util.HashSet;

public final class am {
    public final HashSet<String> d = new HashSet<>();
}
