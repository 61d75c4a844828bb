package unnamed;

import android.view.View;

/**
 * A tap on an in-house ad card opens the ad's store link and logs the click, when the ad has an id and a link.
 */
public class AdItemClickListener implements View.OnClickListener {
    public final InHouseAdAdapter adapter;
    public final NativeAd ad;

    public AdItemClickListener(InHouseAdAdapter adapter, NativeAd ad) {
        this.adapter = adapter;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        // A link of zero or one character counts as no link; then nothing opens and nothing is
        // logged.
        if (ad.getAdsId() != null && ad.getUrl() != null && ad.getUrl().length() > 1) {
            DisplayUtils.openUrl(adapter.activity, ad.getUrl());
            // Sent as event type 1, not native.
            AdsManager.getInstance().logAdEvent(ad.getAdsId(), 1, false);
        }
    }
}
