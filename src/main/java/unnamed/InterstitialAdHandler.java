package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Keeps the interstitial ads of the five placements: their unit ids, the loaded ads and the load and
 * full-screen callbacks. showInterstitialAd (AdManager) picks the ad of a placement and starts the
 * timer; when it ends the ad is shown, and its dismissal runs the caller's onAdClosed.
 */
public class InterstitialAdHandler {

    /**
     * What a screen that shows interstitials is told. notLoadedYetGoAhead and onAdClosed both
     * mean: go on with what the ad was shown before.
     */
    public interface AdCallback {
        void onAdClosed();

        void notLoadedYetGoAhead();

        void onAdFailedToLoad();

        void showProgressDialog();

        void hideProgressDialog();
    }

    // AdManager switches on the ordinal: keep this order.
    public enum AdPlacement {
        CARD_CLICK, SAVE, INSIDE_EDITOR, INTERSTITIAL_4, INTERSTITIAL_5
    }

    /** Time the "loading ad" progress is shown before the ad. */
    public static final long SHOW_DELAY_MILLIS = 2000L;

    /**
     * context loads ads and activity shows them; each must pass ActivityUtils.isActivityValid
     * before it is used.
     */
    public Context context;
    public Activity activity;
    public AdCallback listener;
    /**
     * The placement chosen by showInterstitialAd; only its load failure reaches
     * listener.onAdFailedToLoad.
     */
    public AdPlacement adPlacement;
    public boolean isRequiredNewInterstitial;
    public PausableCountDownTimer timer;

    public String cardClickAdUnitId;
    public String saveAdUnitId;
    public String insideEditorAdUnitId;
    public String interstitial4AdUnitId;
    public String interstitial5AdUnitId;

    // The ad chosen by showInterstitialAd, shown when the timer ends.
    public InterstitialAd interstitialAd;
    /**
     * One loaded ad per placement; null means none is loaded or it has already been shown.
     */
    public InterstitialAd cardClickInterstitialAd;
    public InterstitialAd saveInterstitialAd;
    public InterstitialAd insideEditorInterstitialAd;
    public InterstitialAd interstitialAd4;
    public InterstitialAd interstitialAd5;

    public CardClickLoadCallback cardClickLoadCallback;
    public CardClickFullScreenCallback cardClickFullScreenCallback;
    public SaveLoadCallback saveLoadCallback;
    public SaveFullScreenCallback saveFullScreenCallback;
    public InsideEditorLoadCallback insideEditorLoadCallback;
    public InsideEditorFullScreenCallback insideEditorFullScreenCallback;
    public Interstitial4LoadCallback interstitial4LoadCallback;
    public Interstitial4FullScreenCallback interstitial4FullScreenCallback;
    public Interstitial5LoadCallback interstitial5LoadCallback;
    public Interstitial5FullScreenCallback interstitial5FullScreenCallback;

    /**
     * Only presence is checked: an ad counts as available until it is shown, dismissed or fails.
     */
    public boolean isAdAvailable(InterstitialAd ad) {
        return ad != null;
    }

    /**
     * Replaces the timer with a new idle one; showInterstitialAd sets it going.
     */
    public void startTimer() {
        // The old timer is cancelled first, so it cannot finish later and show an ad a second
        // time.
        if (timer != null) {
            timer.cancel();
        }
        // Counts SHOW_DELAY_MILLIS (2000 ms) in 1000 ms steps; the ticks do nothing, only onFinish
        // shows the ad.
        timer = new PausableCountDownTimer(SHOW_DELAY_MILLIS, 1000L, true) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                showPendingAd();
            }
        };
    }

    /**
     * Shows the ad chosen by showInterstitialAd. An ad is shown once: it leaves its placement now.
     */
    public void showPendingAd() {
        // The field is read and cleared before showing, so a second call finds null and shows
        // nothing.
        InterstitialAd ad = interstitialAd;
        if (ad == null) {
            return;
        }
        interstitialAd = null;
        // The slot is emptied only while it still holds this same ad, so an ad loaded for the
        // placement since is kept.
        if (adPlacement != null && loadedAd(adPlacement) == ad) {
            setLoadedAd(adPlacement, null);
        }
        // The progress dialog is hidden before the ad takes the screen.
        if (listener != null) {
            listener.hideProgressDialog();
        }
        if (ActivityUtils.isActivityValid(activity)) {
            ad.show(activity);
        }
    }

    /**
     * Loads an ad for the placement unless one is loaded already, there is no unit id or the user
     * bought the ad-free version.
     */
    public void requestNewInterstitial(AdPlacement placement) {
        // Nothing loads after the ad-free purchase, for a null placement or once the context fails
        // the check.
        if (AdManager.getInstance().isPurchaseAdFree() || !ActivityUtils.isActivityValid(context) || placement == null) {
            return;
        }
        String adUnitId = adUnitId(placement);
        // A placement without a unit id is not loaded, and one already holding an ad is not loaded
        // again, so each holds at most one.
        if (adUnitId == null || adUnitId.isEmpty() || isAdAvailable(loadedAd(placement))) {
            return;
        }
        // Each placement loads with its own callback, so the result lands in its own slot; a null
        // callback skips the load.
        switch (placement) {
            case CARD_CLICK:
                if (cardClickLoadCallback != null) {
                    InterstitialAd.load(context, adUnitId, AdManager.getInstance().getAdRequest(), cardClickLoadCallback);
                }
                break;
            case SAVE:
                if (saveLoadCallback != null) {
                    InterstitialAd.load(context, adUnitId, AdManager.getInstance().getAdRequest(), saveLoadCallback);
                }
                break;
            case INSIDE_EDITOR:
                if (insideEditorLoadCallback != null) {
                    InterstitialAd.load(context, adUnitId, AdManager.getInstance().getAdRequest(), insideEditorLoadCallback);
                }
                break;
            case INTERSTITIAL_4:
                if (interstitial4LoadCallback != null) {
                    InterstitialAd.load(context, adUnitId, AdManager.getInstance().getAdRequest(), interstitial4LoadCallback);
                }
                break;
            case INTERSTITIAL_5:
                if (interstitial5LoadCallback != null) {
                    InterstitialAd.load(context, adUnitId, AdManager.getInstance().getAdRequest(), interstitial5LoadCallback);
                }
                break;
        }
    }

    public String adUnitId(AdPlacement placement) {
        // placement must not be null, since a switch on null throws NullPointerException;
        // INTERSTITIAL_5 is the default branch.
        switch (placement) {
            case CARD_CLICK:
                return cardClickAdUnitId;
            case SAVE:
                return saveAdUnitId;
            case INSIDE_EDITOR:
                return insideEditorAdUnitId;
            case INTERSTITIAL_4:
                return interstitial4AdUnitId;
            default:
                return interstitial5AdUnitId;
        }
    }

    public InterstitialAd loadedAd(AdPlacement placement) {
        // placement must not be null, since a switch on null throws NullPointerException;
        // INTERSTITIAL_5 is the default branch.
        switch (placement) {
            case CARD_CLICK:
                return cardClickInterstitialAd;
            case SAVE:
                return saveInterstitialAd;
            case INSIDE_EDITOR:
                return insideEditorInterstitialAd;
            case INTERSTITIAL_4:
                return interstitialAd4;
            default:
                return interstitialAd5;
        }
    }

    public void setLoadedAd(AdPlacement placement, InterstitialAd ad) {
        // placement must not be null, since a switch on null throws NullPointerException;
        // INTERSTITIAL_5 is the default branch.
        switch (placement) {
            case CARD_CLICK:
                cardClickInterstitialAd = ad;
                break;
            case SAVE:
                saveInterstitialAd = ad;
                break;
            case INSIDE_EDITOR:
                insideEditorInterstitialAd = ad;
                break;
            case INTERSTITIAL_4:
                interstitialAd4 = ad;
                break;
            default:
                interstitialAd5 = ad;
                break;
        }
    }

    /** From the load callbacks: keeps the ad and hooks the placement's full-screen callback to it. */
    public void onAdLoaded(AdPlacement placement, InterstitialAd ad,
                           com.google.android.gms.ads.FullScreenContentCallback fullScreenCallback) {
        ObLogger.d("vk0", "onAdLoaded: " + placement);
        // The callback is hooked before the ad is stored, so any ad found in a slot already
        // reports to its placement.
        ad.setFullScreenContentCallback(fullScreenCallback);
        setLoadedAd(placement, ad);
    }

    public void onAdFailedToLoad(AdPlacement placement, LoadAdError error) {
        ObLogger.e("vk0", "onAdFailedToLoad: " + placement + " " + error);
        // A failed load leaves the slot empty, so the next requestNewInterstitial tries again.
        setLoadedAd(placement, null);
        // Only the screen waiting on this placement is told; failures of other placements are only
        // logged.
        if (listener != null && adPlacement == placement) {
            listener.onAdFailedToLoad();
        }
    }

    /** From the full-screen callbacks: the ad was closed; the caller goes on and the next ad loads. */
    public void onAdDismissed(AdPlacement placement) {
        ObLogger.d("vk0", "onAdDismissed: " + placement);
        // The slot must be emptied first, or the availability check in requestNewInterstitial
        // would skip the reload.
        setLoadedAd(placement, null);
        if (listener != null) {
            listener.onAdClosed();
        }
        // The caller goes on first, then the next ad for this placement starts loading.
        requestNewInterstitial(placement);
    }

    /** The ad could not be shown: the caller goes on as if it had been closed. */
    public void onAdFailedToShow(AdPlacement placement, AdError error) {
        ObLogger.e("vk0", "onAdFailedToShow: " + placement + " " + error);
        // Unlike onAdDismissed, nothing is reloaded here; the next requestNewInterstitial for the
        // placement loads one.
        setLoadedAd(placement, null);
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
