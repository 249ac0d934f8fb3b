// Stand-in for Google Mobile Ads' RewardedAd (the Play services SDK is not served): a plain
// rewarded ad of one ad unit; the project's code only caches it.
package x5;

public final class a_2 {
    private final String adUnitId;

    public a_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
