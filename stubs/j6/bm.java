// Stand-in for a Google Mobile Ads internal (the Play services SDK is not served): an ad request
// built from an `am` builder.
package j6;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class bm {
    public final Set<String> testDevices;

    public bm(am builder) {
        testDevices = Collections.unmodifiableSet(new HashSet<>(builder.d));
    }
}
