// Stand-in for a Google Mobile Ads internal (the Play services SDK is not served): the mediation
// adapter creator handed to `rj`; the stand-in has no adapters.
package j6;

public final class av {
}
