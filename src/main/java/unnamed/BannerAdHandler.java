package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdView;

/**
 * Loads the banners that AdManager puts into their containers, and loads a failed one again.
 */
public class BannerAdHandler {

    /**
     * Shows loading and hides the failed view before requesting, so the listener's result can
     * switch them back. The request comes from AdManager.
     */
    public void reload(AdView adView, View loadingView, View failedView) {
        loadingView.setVisibility(View.VISIBLE);
        failedView.setVisibility(View.GONE);
        adView.loadAd(AdManager.getInstance().getAdRequest());
    }
}
