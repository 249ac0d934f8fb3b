// Stand-in for a Google Mobile Ads internal (the Play services SDK is not served): native ad
// options as sent to the loader.
package j6;

public final class dp {
    public final int version;
    public final boolean returnUrlsForImageAssets;
    public final int imageOrientation;
    public final boolean requestMultipleImages;
    public final int adChoicesPlacement;
    public final tm videoOptions;
    public final boolean requestCustomMuteThisAd;
    public final int mediaAspectRatio;

    public dp(int version, boolean returnUrlsForImageAssets, int imageOrientation,
            boolean requestMultipleImages, int adChoicesPlacement, tm videoOptions,
            boolean requestCustomMuteThisAd, int mediaAspectRatio) {
        this.version = version;
        this.returnUrlsForImageAssets = returnUrlsForImageAssets;
        this.imageOrientation = imageOrientation;
        this.requestMultipleImages = requestMultipleImages;
        this.adChoicesPlacement = adChoicesPlacement;
        this.videoOptions = videoOptions;
        this.requestCustomMuteThisAd = requestCustomMuteThisAd;
        this.mediaAspectRatio = mediaAspectRatio;
    }
}
