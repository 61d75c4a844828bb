/*
 * Carries a banner's ad view and its loading and failed views, so that a tap on the failed view
 * can pass all three to BannerAdHandler.reload.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

/**
 * A tap on a banner's failed view loads the banner again.
 */
public class RetryBannerClickListener implements View.OnClickListener {
    public final BannerAdHandler handler;
    public final LinearLayout loadingView;
    public final LinearLayout failedView;
    public final AdView adView;

    public RetryBannerClickListener(BannerAdHandler handler, LinearLayout loadingView, LinearLayout failedView, AdView adView) {
        this.handler = handler;
        this.loadingView = loadingView;
        this.failedView = failedView;
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        // The handler decides which view is shown or hidden during the reload; this listener keeps
        // no state of its own.
        handler.reload(adView, loadingView, failedView);
    }
}
