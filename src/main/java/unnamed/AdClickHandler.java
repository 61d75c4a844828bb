/*
 * Opens a clicked native ad's URL with the host's context and logs event code 7 for the ad's id.
 */
package unnamed;

public class AdClickHandler implements AdClickListener {
    public final AdsHost adsHost;

    public AdClickHandler(AdsHost adsHost) {
        this.adsHost = adsHost;
    }

    @Override
    public void onAdClick(NativeAd nativeAd) {
        // Skips ads that lack an id or whose URL has one character or fewer.
        if (nativeAd.getAdsId() != null && nativeAd.getUrl() != null && nativeAd.getUrl().length() > 1) {
            DisplayUtils.openUrl(adsHost.context, nativeAd.getUrl());
            AdsManager.getInstance().logAdEvent(
                    nativeAd.getAdsId(), 7, true);
        }
    }
}
