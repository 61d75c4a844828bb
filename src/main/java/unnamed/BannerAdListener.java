/*
 * Built once per banner container with that banner's views. Each ad event first puts the loading,
 * failed, ad and container views into their final visibility and only then reaches callerListener,
 * so the caller always sees the settled layout.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Switches a banner between its loading, loaded and failed views, and passes the events on to the
 * caller's listener when there is one. When the banner fails and showBannerAds is false the whole
 * container is hidden instead of offering a retry.
 */
public class BannerAdListener extends AdListener {
    public final BannerAdHandler handler;
    public final AdListener callerListener;
    public final LinearLayout loadingView;
    public final LinearLayout failedView;
    public final boolean showBannerAds;
    public final AdView adView;
    public final FrameLayout container;

    public BannerAdListener(BannerAdHandler handler, AdListener callerListener, LinearLayout loadingView,
                            LinearLayout failedView, boolean showBannerAds, AdView adView, FrameLayout container) {
        this.handler = handler;
        this.callerListener = callerListener;
        this.loadingView = loadingView;
        this.failedView = failedView;
        this.showBannerAds = showBannerAds;
        this.adView = adView;
        this.container = container;
    }

    @Override
    public void onAdLoaded() {
        ObLogger.d("qk0", "onAdLoaded: banner");
        // Both placeholders are hidden and the container is shown again, because an earlier
        // failure with showBannerAds false may have collapsed it.
        loadingView.setVisibility(View.GONE);
        failedView.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        if (callerListener != null) {
            callerListener.onAdLoaded();
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        ObLogger.e("qk0", "onAdFailedToLoad: banner " + loadAdError);
        loadingView.setVisibility(View.GONE);
        // With showBannerAds true the failed view stays on screen so BannerAdHandler.reload can
        // retry. With it false the whole container is hidden until a later load succeeds. The
        // adView's own visibility is left unchanged in both cases.
        if (showBannerAds) {
            failedView.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
        if (callerListener != null) {
            callerListener.onAdFailedToLoad(loadAdError);
        }
    }

    @Override
    public void onAdClicked() {
        // Clicks are passed on as they are; no view changes are needed for them.
        if (callerListener != null) {
            callerListener.onAdClicked();
        }
    }
}
