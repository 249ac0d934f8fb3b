// Stand-in for a Google Mobile Ads internal (the Play services SDK is not served): native ad
// options as sent to the loader.
package j6;

public final class dp {
    public dp(int version, boolean returnUrlsForImageAssets, int imageOrientation,
            boolean requestMultipleImages, int adChoicesPlacement, tm videoOptions,
            boolean requestCustomMuteThisAd, int mediaAspectRatio) {
    }
}
