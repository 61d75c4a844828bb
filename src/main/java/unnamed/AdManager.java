/*
 * Central point for the app's Google Mobile Ads use. One shared instance, created lazily by
 * getInstance, holds the context, one cached AdRequest, and one handler each for banner, rewarded
 * and interstitial ads. init stores the context, loads message strings, registers test device ids,
 * starts MobileAds and builds the request, and every later method that reads context depends on it
 * having run. The init*Handler methods pick test or live ad unit ids from resources according to
 * testAdEnabled and attach callbacks to the handlers. The load, show and timer methods then
 * delegate to those handlers, and several checks read the ad-free and test flags through
 * getInstance() rather than this object.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.alrebex.pregnancyphotoeditor.R;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.ArrayList;

public class AdManager {

    /**
     * Set by init. The init*Handler methods and initInHouseAdLibrary do their work only when
     * ActivityUtils.isActivityValid accepts it, and buildAdRequest hands it to ConsentInformation.
     */
    public Context context;
    /**
     * Sent to MobileAds as the test device list on every buildAdRequest; init and
     * setTestDeviceList only append to it, and nothing shown removes entries.
     */
    public ArrayList<String> testDeviceIds = new ArrayList<>();
    public String consentTestId = "";
    /**
     * Built once and cached by getAdRequest. setTestDeviceList is the only shown place that
     * replaces it, so the consent status read in buildAdRequest is the one current when it was
     * last built.
     */
    public AdRequest adRequest;

    // Test Ads
    public boolean testAdEnabled = true;
    // Consent - Optional
    public boolean forceEnableConsentForm = false;
    public ConsentForm consentForm;
    public String privacyPolicyLink = "";
    // Ad-free purchase - Optional
    public boolean purchaseAdFree = false;
    public boolean retryRewardedAd = false;
    /**
     * Filled from string resources in init; both stay empty until init runs.
     */
    public String rewardedFailToLoadMessage = "";
    public String rewardedFailToShowMessage = "";


    // Interstitial
    public enum InterstitialType {
        /**
         * Used by initInterstitialHandler as a cumulative level: a higher value sets up its own
         * placement's callbacks plus those of every lower value.
         */
        ONE, TWO, THREE, FOUR, FIVE
    }

    // Banner dividers
    public enum BannerPosition {
        /**
         * Chooses which of the two divider views loadAdaptiveBannerAd makes visible around the
         * banner.
         */
        TOP, BOTTOM, BOTH
    }

    public interface AdCallback {
    }

    // AdMob
    public String publisherId = "";


    /**
     * Public and static, so other code can read or replace it directly; getInstance creates a new
     * object only while it is null.
     */
    public static AdManager mInstance;
    public static AdManager getInstance() {
        // The first caller creates the shared object, and later calls return that same object.
        if (mInstance == null) {
            mInstance = new AdManager();
        }
        return mInstance;
    }

    public void init(Context context) {
        ObLogger.d("rk0","initObStockVidConfigManager: ");
        this.context = context;

        // These resource lookups need a non-null context, so init must receive one before any
        // other work here.
        this.rewardedFailToLoadMessage = context.getString(R.string.obadmob_rewarded_ad_failt_to_load);
        this.rewardedFailToShowMessage = context.getString(R.string.obadmob_rewarded_ad_failt_to_show);

        // Appended on every init call, so calling init twice leaves these nine entries in the list
        // twice.
        testDeviceIds.add("93A7D58B16F82D76B832189042361B1E");
        testDeviceIds.add("186219E42DD901ADD1B7820AA6A94875");
        testDeviceIds.add("ABE5B353B3DB124163FF3D96D94256D8");
        testDeviceIds.add("9962E40B4CA39CA9DDF254D76CE4A0CC");
        testDeviceIds.add("923043F03E46F7198821351D041FED4E");
        testDeviceIds.add("E8CEC895B1F3BDC52F8D217EF64555BC");
        testDeviceIds.add("9C3BF798BA487E6ADDA178C48A64E763");
        testDeviceIds.add("95B6F3AE302331936974FD9D33C61915");
        testDeviceIds.add("B9C1595B6FEF727B50422EAF2A77F4F5");

        // AdMob initialization
        ObLogger.d("rk0"," initObAdMobConfigManager set  PUBLISHER_ID ");
        this.publisherId = context.getString(R.string.publisher_id);


        // Starts the SDK asynchronously. The listener only logs, so nothing here waits for
        // initialization to finish before getAdRequest below builds the request.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                ObLogger.d("rk0","onInitializationComplete: MobileAds initialize successfully.");
            }
        });

        // Builds and caches the shared request now, which also pushes the test device list to
        // MobileAds.setRequestConfiguration.
        getAdRequest();
    }


    /**
     * Lazily builds the request on first call and returns the same object afterwards. A null
     * adRequest, such as before init, triggers a build that reads context.
     */
    public AdRequest getAdRequest() {
        if (adRequest == null) {
            adRequest = buildAdRequest();
        }
        return adRequest;
    }


    /**
     * Has two effects. It sets the global MobileAds request configuration, so the test device ids
     * apply to every later ad request, not only to the returned one. It also returns a new
     * AdRequest carrying the consent extras bundle.
     */
    public final AdRequest buildAdRequest() {
        ObLogger.d("rk0","initAdRequest: ");

        Bundle extraBundle = new Bundle();
        // Request non-personalized ads when consent is limited.
        if (ConsentInformation.getInstance(context).getConsentStatus().equals(ConsentStatus.NON_PERSONALIZED)) {
            extraBundle.putString("npa", "1");
        }

        AdRequest.Builder builderRequest = new AdRequest.Builder();
        RequestConfiguration.Builder builderConfiguration = new RequestConfiguration.Builder();

        // getInstance() is normally this same object, whose list must not be appended to itself.
        AdManager instance = AdManager.getInstance();
        ObLogger.d("rk0"," getTestDeviceList : ");
        if (instance != this) {
            // Example: if a separately constructed AdManager holds 2 ids and the shared instance
            // holds 9, this object's list grows to 11 before it is handed to the configuration.
            testDeviceIds.addAll(instance.testDeviceIds);
        }
        builderConfiguration.setTestDeviceIds(testDeviceIds);

        MobileAds.setRequestConfiguration(builderConfiguration.build());

        // An extra request is built from the builder here only for this log line; the returned
        // request comes from the same builder after the extras bundle has been added.
        ObLogger.d("rk0"," -*-*-*-*-*-*-*-*-*-*-*-*-*- initAdRequest isTestDevice == " + builderRequest.build().isTestDevice(context) + " -*-*-*-*-*-*-*-*-*-*-*-*-*- ");

        // The bundle is always attached; it is empty when consent is anything other than
        // NON_PERSONALIZED, so those requests carry no npa key.
        return builderRequest.addNetworkExtrasBundle(AdMobAdapter.class, extraBundle)
                .build();
    }



    /**
     * Banner and Rewarded Video ad unit ids
     */
    public String bannerAdUnitId = "";
    /**
     * Filled by initRewardedHandler and initBannerAdHandler; both stay empty until those run with
     * a valid context.
     */
    public String rewardedAdUnitId = "";

    /**
     * Returns this for chaining even when the context check fails, in which case the unit id and
     * handler are left unchanged.
     */
    public AdManager initRewardedHandler() {
        ObLogger.d("rk0"," initRewardedHandler : ");
        // video handler initialize
        if (ActivityUtils.isActivityValid(context)) {

            if (isTestAdEnabled()) {
                // Test and live ids come from different string resources, chosen by this object's
                // testAdEnabled at the time of the call; changing the flag later does not change
                // an id already assigned.
                rewardedAdUnitId = context.getString(R.string.test_rewarded_video_ad1);
            } else {
                rewardedAdUnitId = context.getString(R.string.rewarded_video_ad1);
            }

            RewardedAdHandler adMobRewardedHandler = getRewardedHandler();
            ObLogger.d("il0", "initializeRewardedHandler: ");
            // Context and unit id are reassigned on each call, but each callback below is created
            // only when missing. Repeated calls therefore keep the existing callback objects, each
            // of which is bound to this handler.
            adMobRewardedHandler.context = context;
            adMobRewardedHandler.adUnitId = rewardedAdUnitId;
            if (adMobRewardedHandler.loadCallback == null) {
                adMobRewardedHandler.loadCallback = new RewardedLoadCallback(adMobRewardedHandler);
            }
            if (adMobRewardedHandler.contentCallback == null) {
                adMobRewardedHandler.contentCallback = new RewardedContentCallback(adMobRewardedHandler);
            }
            if (adMobRewardedHandler.userEarnedRewardListener == null) {
                adMobRewardedHandler.userEarnedRewardListener = new UserEarnedRewardCallback(adMobRewardedHandler);
            }
        }
        return this;
    }

    /**
     * The handler is created even when the context is invalid, but the unit id is then left empty.
     * loadAdaptiveBannerAd hides its frame whenever the id is empty.
     */
    public AdManager initBannerAdHandler() {
        ObLogger.d("rk0"," initBannerAdHandler : ");
        ObLogger.d("rk0"," getObAdMobBannerAdHandler : '");
        if (bannerHandler == null) {
            bannerHandler = new BannerAdHandler();
        }

        if (ActivityUtils.isActivityValid(context)) {
            if (isTestAdEnabled()) {
                bannerAdUnitId = context.getString(R.string.test_banner_ad1);
            } else {
                bannerAdUnitId = context.getString(R.string.banner_ad1);
            }
        }

        return this;
    }

    public void loadAdaptiveBannerAd(FrameLayout frameLayout, Activity activity, boolean showBannerAds,
                                     BannerPosition bannerPosition, com.google.android.gms.ads.AdListener googleAdListener) {
        ObLogger.d("rk0"," loadAdaptiveBannerAd : ");
        // With an invalid activity nothing is touched, not even the frame's visibility. Every
        // other failed check, except a null frame, hides frameLayout with GONE.
        if (ActivityUtils.isActivityValid(activity)) {

            ObLogger.d("rk0"," getObAdMobBannerAdHandler : '");
            BannerAdHandler adMobBannerAdHandler = bannerHandler;
            // Creates the handler if initBannerAdHandler was never called, but the unit id still
            // comes from bannerAdUnitId, which stays empty without that call.
            if (adMobBannerAdHandler == null) {
                adMobBannerAdHandler = new BannerAdHandler();
                bannerHandler = adMobBannerAdHandler;
            }
            String adUnitId = bannerAdUnitId;
            ObLogger.d("qk0", " loadAdaptiveBanner : ");
            if (frameLayout != null && ActivityUtils.isActivityValid(activity) && adUnitId != null && !adUnitId.isEmpty()) {
                ObLogger.d("qk0", " loadAdaptiveBanner : All Validation Approved..");
                // Reads the flag from the shared instance, not from this object.
                if (!AdManager.getInstance().isPurchaseAdFree()) {
                    ObLogger.d("qk0", " loadAdaptiveBanner : App is not Purchases!!");
                    // Clears any earlier banner so repeated calls replace the banner instead of
                    // stacking views in the same frame.
                    frameLayout.removeAllViews();
                    LayoutInflater layoutInflater = activity.getLayoutInflater();
                    if (layoutInflater != null) {
                        AdSize adSize = null;
                        View bannerView = layoutInflater.inflate(R.layout.ob_admob_ad_banner_view, null);
                        if (bannerView != null) {
                            frameLayout.addView(bannerView);
                            AdView adView = new AdView(activity);
                            adView.setAdUnitId(adUnitId);
                            FrameLayout adViewContainer = bannerView.findViewById(R.id.adViewContainer);
                            View dividerTop = bannerView.findViewById(R.id.dividerTop);
                            View dividerBottom = bannerView.findViewById(R.id.dividerBottom);
                            LinearLayout layLoadingView = bannerView.findViewById(R.id.layLoadingView);
                            LinearLayout layFailedView = bannerView.findViewById(R.id.layFailedView);
                            adViewContainer.removeAllViews();
                            adViewContainer.addView(adView);
                            // TOP shows only the upper divider, BOTTOM only the lower one, and
                            // BOTH shows the two.
                            switch (bannerPosition) {
                                case TOP:
                                    dividerTop.setVisibility(View.VISIBLE);
                                    dividerBottom.setVisibility(View.GONE);
                                    break;
                                case BOTTOM:
                                    dividerTop.setVisibility(View.GONE);
                                    dividerBottom.setVisibility(View.VISIBLE);
                                    break;
                                case BOTH:
                                    dividerTop.setVisibility(View.VISIBLE);
                                    dividerBottom.setVisibility(View.VISIBLE);
                                    break;
                            }
                            // The loading view starts visible. BannerAdListener and the retry
                            // listener both receive the loading and failed views, along with the
                            // AdView to work on.
                            layLoadingView.setVisibility(View.VISIBLE);
                            layFailedView.setOnClickListener(new RetryBannerClickListener(adMobBannerAdHandler, layLoadingView, layFailedView, adView));
                            ObLogger.d("qk0", " getAdSize : ");
                            if (ActivityUtils.isActivityValid(activity)) {
                                WindowManager windowManager = activity.getWindowManager();
                                if (windowManager != null) {
                                    Display defaultDisplay = windowManager.getDefaultDisplay();
                                    DisplayMetrics metrics = new DisplayMetrics();
                                    defaultDisplay.getMetrics(metrics);
                                    // The adaptive size needs the width in dp, so pixels are
                                    // divided by density. Example: 1080 px at density 2.625 gives
                                    // 411.43, which the cast truncates to 411.
                                    adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                                            (int) (metrics.widthPixels / metrics.density));
                                }
                            }
                            // adSize stays null when the activity became invalid or there was no
                            // WindowManager; the banner is then not loaded and the frame is
                            // hidden.
                            if (adSize != null) {
                                adView.setAdSize(adSize);
                                // Every banner uses the same cached request from the shared
                                // instance.
                                adView.loadAd(AdManager.getInstance().getAdRequest());
                                adView.setAdListener(new BannerAdListener(adMobBannerAdHandler, googleAdListener, layLoadingView, layFailedView, showBannerAds, adView, frameLayout));
                            } else {
                                ObLogger.e("qk0", "loadAdaptiveBanner: adSize getting Null.");
                                frameLayout.setVisibility(View.GONE);
                            }
                        } else {
                            frameLayout.setVisibility(View.GONE);
                        }
                    } else {
                        frameLayout.setVisibility(View.GONE);
                    }
                } else {
                    frameLayout.setVisibility(View.GONE);
                }
            } else if (frameLayout != null) {
                frameLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Rewarded Video Business Logic Handler
     */

    public void loadRewardedVideoAd(final RewardedAdHandler.AdStateListener adStateListener) {
        ObLogger.d("rk0"," loadRewardedVideoAd : ");
        RewardedAdHandler adMobRewardedHandler = getRewardedHandler();
        ObLogger.d("il0", "loadRewardedVideoAd: ");
        // The new listener replaces any earlier one before requestRewardedAd runs, so the handler
        // already holds it when the request starts.
        adMobRewardedHandler.setAdStateListener(adStateListener);
        adMobRewardedHandler.requestRewardedAd();
    }

    public void showRetryRewardedAd(RewardedAdHandler.AdStateListener listener) {
        ObLogger.d("rk0"," showRetryRewardedAd : ");
        RewardedAdHandler adMobRewardedHandler = getRewardedHandler();
        // A null listener makes this a no-op. Otherwise the listener is told loading has started
        // before the request is made, and isRetryShowing stays true until
        // cancelRetryRewardedAdShowing clears it.
        if (listener != null) {
            adMobRewardedHandler.setAdStateListener(listener);
            adMobRewardedHandler.adStateListener.onRewardedAdLoadStarted();
            adMobRewardedHandler.isRetryShowing = true;
            ObLogger.d("il0", "loadRewardedVideoAd: ");
            adMobRewardedHandler.setAdStateListener(listener);
            adMobRewardedHandler.requestRewardedAd();
        }
    }

    public void cancelRetryRewardedAdShowing() {
        ObLogger.d("rk0"," cancelRetryRewardedAdShowing : ");
        RewardedAdHandler adMobRewardedHandler = getRewardedHandler();
        adMobRewardedHandler.isRetryShowing = false;
    }


    public void showRewardedAd(final RewardedAdHandler.AdStateListener listener, final Activity activity) {
        ObLogger.d("rk0"," showRewardedAd : ");
        // The ad is shown only if the app is not ad-free (read from the shared instance), the
        // activity is valid, and the handler holds a RewardedAd that reports loaded. Otherwise the
        // else-if chain below only logs the first blocking condition, and this method makes no
        // call on the listener. The listener must be non-null, since its class name is logged
        // first.
        if (ActivityUtils.isActivityValid(activity)) {
            RewardedAdHandler adMobRewardedHandler = getRewardedHandler();
            ObLogger.d("il0", "showRewardedAd FROM : " + listener.getClass().getName());
            adMobRewardedHandler.setAdStateListener(listener);
            if (!AdManager.getInstance().isPurchaseAdFree() && ActivityUtils.isActivityValid(activity)
                    && adMobRewardedHandler.rewardedAd != null && adMobRewardedHandler.isAdLoaded()) {
                RewardedAd rewardedAd = adMobRewardedHandler.rewardedAd;
                // Created here if missing, so showing works even when initRewardedHandler never
                // set up this callback.
                if (adMobRewardedHandler.userEarnedRewardListener == null) {
                    adMobRewardedHandler.userEarnedRewardListener = new UserEarnedRewardCallback(adMobRewardedHandler);
                }
                rewardedAd.show(activity, adMobRewardedHandler.userEarnedRewardListener);
            } else if (AdManager.getInstance().isPurchaseAdFree()) {
                ObLogger.e("il0", "ALREADY PRO USER.");
            } else if (!adMobRewardedHandler.isAdLoaded()) {
                ObLogger.e("il0", "AD NOT LOADED YET.");
            } else if (adMobRewardedHandler.userEarnedRewardListener == null) {
                ObLogger.e("il0", "rewardedAdCallback GETTING NULL.");
            } else {
                ObLogger.e("il0", "activity GETTING NULL.");
            }
        }
    }


    public boolean isAdLoadedRewardedAd() {
        ObLogger.d("rk0"," isAdLoadedRewardedAd : ");
        boolean isLoaded = false;

        // getRewardedHandler creates the handler on first use rather than returning null, so the
        // result is whatever that handler's isAdLoaded reports.
        RewardedAdHandler adMobRewardedHandler = getRewardedHandler();
        if (adMobRewardedHandler != null
                && adMobRewardedHandler.isAdLoaded()) {
            isLoaded = true;
        }
        return isLoaded;
    }

    public void removeCallbacks() {
        ObLogger.d("rk0"," removeCallbacks : ");
        getRewardedHandler();
        ObLogger.d("il0", "removeCallbacks: ");
    }


    /**
     * Interstitial Business Logic Handler
     */
    public void requestNewInterstitialAd(InterstitialAdHandler.AdPlacement adPlacement) {
        ObLogger.d("rk0"," requestNewInterstitialAd : ");
        // Uses the shared interstitial handler, creating it on first use; callbacks are set up in
        // initInterstitialHandler, not here.
        InterstitialAdHandler adMobInterstitialHandler = getInterstitialHandler();
        adMobInterstitialHandler.requestNewInterstitial(adPlacement);
    }

    public AdManager initInterstitialHandler(InterstitialType type) {
        ObLogger.d("rk0"," initInterstitialHandler : ");

        // All five ad unit ids are assigned whenever the context is valid, using the shared
        // instance's testAdEnabled. This happens before the ad-free check, so an ad-free app still
        // gets ids but neither the timer nor any callbacks.
        if (ActivityUtils.isActivityValid(context)) {

            InterstitialAdHandler adMobInterstitialHandler = getInterstitialHandler();
            ObLogger.d("vk0", " initInterstitialAdHandler : ");
            adMobInterstitialHandler.context = context;
            if (AdManager.getInstance().isTestAdEnabled()) {
                ObLogger.d("vk0", " initInterstitialAdHandler : isTestAdEnable TRUE");
                adMobInterstitialHandler.cardClickAdUnitId = context.getString(R.string.test_interstitial_ad1_card_click);
                adMobInterstitialHandler.insideEditorAdUnitId = context.getString(R.string.test_interstitial_ad3_inside_editor);
                adMobInterstitialHandler.saveAdUnitId = context.getString(R.string.test_interstitial_ad2_save);
                adMobInterstitialHandler.interstitial4AdUnitId = context.getString(R.string.test_interstitial_ad4);
                adMobInterstitialHandler.interstitial5AdUnitId = context.getString(R.string.test_interstitial_ad5);
            } else {
                ObLogger.d("vk0", " initInterstitialAdHandler : isTestAdEnable FALSE");
                adMobInterstitialHandler.cardClickAdUnitId = context.getString(R.string.interstitial_ad1_card_click);
                adMobInterstitialHandler.saveAdUnitId = context.getString(R.string.interstitial_ad2_save);
                adMobInterstitialHandler.insideEditorAdUnitId = context.getString(R.string.interstitial_ad3_inside_editor);
                adMobInterstitialHandler.interstitial4AdUnitId = context.getString(R.string.interstitial_ad4);
                adMobInterstitialHandler.interstitial5AdUnitId = context.getString(R.string.interstitial_ad5);
            }

            if (AdManager.getInstance().isPurchaseAdFree()) {
                ObLogger.d("vk0"," initInterstitialAdHandler : APP is FREE !!");
                return this;
            }

            // The timer is started before the callbacks below are created.
            adMobInterstitialHandler.startTimer();

            // Each type also sets up the callbacks of all lower types.
            switch (type) {
                // Cases fall through on purpose. Example: THREE creates the card-click, save and
                // inside-editor callback pairs and leaves the pairs for 4 and 5 as they were. Each
                // pair is created only when null, so calling again with a higher type only adds
                // the missing ones.
                case FIVE:
                    ObLogger.d("vk0", "[--initInterstitialAdd--]: 5");
                    if (adMobInterstitialHandler.interstitial5FullScreenCallback == null) {
                        adMobInterstitialHandler.interstitial5FullScreenCallback = new Interstitial5FullScreenCallback(adMobInterstitialHandler);
                    }
                    if (adMobInterstitialHandler.interstitial5LoadCallback == null) {
                        adMobInterstitialHandler.interstitial5LoadCallback = new Interstitial5LoadCallback(adMobInterstitialHandler);
                    }
                case FOUR:
                    ObLogger.d("vk0", "[--initInterstitialAdd--]: 4");
                    if (adMobInterstitialHandler.interstitial4FullScreenCallback == null) {
                        adMobInterstitialHandler.interstitial4FullScreenCallback = new Interstitial4FullScreenCallback(adMobInterstitialHandler);
                    }
                    if (adMobInterstitialHandler.interstitial4LoadCallback == null) {
                        adMobInterstitialHandler.interstitial4LoadCallback = new Interstitial4LoadCallback(adMobInterstitialHandler);
                    }
                case THREE:
                    ObLogger.d("vk0", "[--initInterstitialAdd--]: 3");
                    if (adMobInterstitialHandler.cardClickFullScreenCallback == null) {
                        adMobInterstitialHandler.cardClickFullScreenCallback = new CardClickFullScreenCallback(adMobInterstitialHandler);
                    }
                    if (adMobInterstitialHandler.cardClickLoadCallback == null) {
                        adMobInterstitialHandler.cardClickLoadCallback = new CardClickLoadCallback(adMobInterstitialHandler);
                    }
                case TWO:
                    ObLogger.d("vk0", "[--initInterstitialAdd--]:  2 ");
                    if (adMobInterstitialHandler.saveFullScreenCallback == null) {
                        adMobInterstitialHandler.saveFullScreenCallback = new SaveFullScreenCallback(adMobInterstitialHandler);
                    }
                    if (adMobInterstitialHandler.saveLoadCallback == null) {
                        adMobInterstitialHandler.saveLoadCallback = new SaveLoadCallback(adMobInterstitialHandler);
                    }
                case ONE:
                    ObLogger.d("vk0", " initInterstitialAdHandler : 1");
                    if (adMobInterstitialHandler.insideEditorFullScreenCallback == null) {
                        adMobInterstitialHandler.insideEditorFullScreenCallback = new InsideEditorFullScreenCallback(adMobInterstitialHandler);
                    }
                    if (adMobInterstitialHandler.insideEditorLoadCallback == null) {
                        adMobInterstitialHandler.insideEditorLoadCallback = new InsideEditorLoadCallback(adMobInterstitialHandler);
                    }
                default:
                    break;
            }
        }
        return this;

    }

    /**
     * Cancels the timer and clears the reference, so pauseTimer and resumeTimer do nothing until
     * the handler holds a timer again.
     */
    public void cancelTimer() {
        ObLogger.d("rk0"," cancelTimer : ");
        InterstitialAdHandler adMobInterstitialHandler = getInterstitialHandler();
        ObLogger.d("vk0", " cancelTimer : ");
        PausableCountDownTimer timer = adMobInterstitialHandler.timer;
        if (timer != null) {
            timer.cancel();
            adMobInterstitialHandler.timer = null;
        }
    }

    public void pauseTimer() {
        ObLogger.d("rk0"," pauseTimer : ");
        InterstitialAdHandler adMobInterstitialHandler = getInterstitialHandler();
        ObLogger.d("vk0", " pauseTimer : ");
        PausableCountDownTimer timer = adMobInterstitialHandler.timer;
        // Saves the time left before cancelling so resumeTimer can continue from it. A timer that
        // already reports paused is skipped, so its saved remainder is not overwritten by a second
        // pause.
        if (timer != null && !timer.isPaused()) {
            timer.pauseTimeRemaining = timer.timeLeft();
            timer.cancel();
        }
    }

    public void resumeTimer() {
        ObLogger.d("rk0"," resumeTimer : ");
        InterstitialAdHandler adMobInterstitialHandler = getInterstitialHandler();
        ObLogger.d("vk0", " resumeTimer : ");
        PausableCountDownTimer timer = adMobInterstitialHandler.timer;
        // Resumes from whatever remainder the timer holds; with no timer this is a no-op.
        if (timer != null) {
            timer.resume();
        }
    }


    public void showInterstitialAd(Activity activity, InterstitialAdHandler.AdCallback listener,
                                   InterstitialAdHandler.AdPlacement adPlacement, boolean isRequiredNewInterstitial ) {
        ObLogger.d("rk0"," showInterstitialAd : ");

        InterstitialAdHandler adMobInterstitialHandler = getInterstitialHandler();

        ObLogger.d("vk0", " showInterstitialAd : ");
        // The activity, listener, placement and flag are stored on the shared handler, replacing
        // the values from any earlier call.
        adMobInterstitialHandler.activity = activity;
        ObLogger.d("vk0", " setInterstitialAdHandlerListener : ");
        adMobInterstitialHandler.listener = listener;
        adMobInterstitialHandler.adPlacement = adPlacement;
        adMobInterstitialHandler.isRequiredNewInterstitial = isRequiredNewInterstitial;
        ObLogger.d("vk0", " showInterstitialAd : isRequiredNewInterstitial:" + isRequiredNewInterstitial);
        // The cases depend on the declaration order of AdPlacement, not on its names: reordering
        // that enum changes which stored ad is picked. An ordinal outside 0 to 4 leaves the
        // handler's previous interstitialAd in place.
        switch (adPlacement.ordinal()) {
            case 0:
                ObLogger.d("vk0", " showInterstitialAd : CARD_CLICK");
                adMobInterstitialHandler.interstitialAd = adMobInterstitialHandler.cardClickInterstitialAd;
                break;
            case 1:
                ObLogger.d("vk0", " showInterstitialAd : SAVE");
                adMobInterstitialHandler.interstitialAd = adMobInterstitialHandler.saveInterstitialAd;
                break;
            case 2:
                ObLogger.d("vk0", " showInterstitialAd : INSIDE_EDITOR");
                adMobInterstitialHandler.interstitialAd = adMobInterstitialHandler.insideEditorInterstitialAd;
                break;
            case 3:
                ObLogger.d("vk0", " showInterstitialAd : INTERSTITIAL_4");
                adMobInterstitialHandler.interstitialAd = adMobInterstitialHandler.interstitialAd4;
                break;
            case 4:
                ObLogger.d("vk0", " showInterstitialAd : INTERSTITIAL_5");
                adMobInterstitialHandler.interstitialAd = adMobInterstitialHandler.interstitialAd5;
                break;
        }
        InterstitialAd interstitialAd = adMobInterstitialHandler.interstitialAd;
        // Only an ad that is present and that isAdAvailable accepts goes down the show path;
        // anything else takes the not-loaded branch.
        if (interstitialAd != null && adMobInterstitialHandler.isAdAvailable(interstitialAd)) {
            ObLogger.d("vk0", " showInterstitialAd : showProgressDialog");
            listener.showProgressDialog();
            ObLogger.d("vk0", " startTimer : ");
            // The timer is restarted, then reset under its own lock. A duration of 0 or less calls
            // onFinish at once. Otherwise the remainder is set back to the full duration, for
            // example 3000 ms, before any resume, so a run always starts from the full length.
            adMobInterstitialHandler.startTimer();
            PausableCountDownTimer timer = adMobInterstitialHandler.timer;
            if (timer != null) {
                synchronized (timer) {
                    if (timer.millisInFuture <= 0L) {
                        timer.onFinish();
                    } else {
                        timer.pauseTimeRemaining = timer.millisInFuture;
                    }
                    if (timer.runAtStart) {
                        timer.resume();
                    }
                }
            }
        } else {
            ObLogger.d("vk0", " showInterstitialAd : requestNewInterstitialAd CALL");
            // A new load is requested only when the caller asked for it. notLoadedYetGoAhead is
            // sent either way, so the caller always proceeds without an ad in this branch.
            if (adMobInterstitialHandler.isRequiredNewInterstitial) {
                ObLogger.d("vk0", " showInterstitialAd : isRequiredNewInterstitial = TRUE");
                adMobInterstitialHandler.requestNewInterstitial(adPlacement);
            }
            ObLogger.d("vk0", " showInterstitialAd : notLoadedYetGoAhead CALLBACK SEND");
            listener.notLoadedYetGoAhead();
        }
    }


    public AdManager setRetryRewardedAd(boolean retryRewardedAd) {
        this.retryRewardedAd = retryRewardedAd;
        return this;
    }



    /**
     * Created lazily: rewarded and interstitial through the getters below. bannerHandler has no
     * getter, so initBannerAdHandler and loadAdaptiveBannerAd create it directly.
     */
    public BannerAdHandler bannerHandler;
    public RewardedAdHandler rewardedHandler;
    public InterstitialAdHandler interstitialHandler;


    public final RewardedAdHandler getRewardedHandler() {
        ObLogger.d("rk0"," getObAdMobRewardedHandler : ");
        if (rewardedHandler == null) {
            rewardedHandler = new RewardedAdHandler();
        }

        return rewardedHandler;
    }

    public final InterstitialAdHandler getInterstitialHandler() {
        ObLogger.d("rk0"," getObAdMobInterstitialHandler : ");
        if (interstitialHandler == null) {
            interstitialHandler = new InterstitialAdHandler();
        }
        return interstitialHandler;
    }


    // Consent
    public AdManager setConsentTestId(String consentTestId) {
        ObLogger.d("rk0"," setConsentTestID : ");
        this.consentTestId = consentTestId;
        return this;
    }

    public AdManager setForceEnableConsentForm(boolean forceEnableConsentForm) {
        ObLogger.d("rk0"," setForceEnableConsentForm : ");
        this.forceEnableConsentForm = forceEnableConsentForm;
        return this;
    }

    public AdManager setPrivacyPolicyLink(String privacyPolicyLink) {
        ObLogger.d("rk0"," setPrivacyPolicyLink : ");
        this.privacyPolicyLink = privacyPolicyLink;
        return this;
    }

    /**
     * loadAdaptiveBannerAd, showRewardedAd and initInterstitialHandler read this flag through
     * getInstance(), so setting it on any other AdManager object does not affect those checks.
     */
    public AdManager setPurchaseAdFree(boolean purchaseAdFree) {
        ObLogger.d("rk0"," setPurchaseAdFree : ");
        this.purchaseAdFree = purchaseAdFree;
        return this;
    }

    public boolean isPurchaseAdFree() {
        ObLogger.d("rk0"," isPurchaseAdFree : ");
        return purchaseAdFree;
    }

    /**
     * Affects only ad unit ids chosen by later init*Handler calls; initInterstitialHandler reads
     * the shared instance's value rather than this one.
     */
    public AdManager setTestAdEnabled(boolean isTestIdsUsed) {
        ObLogger.d("rk0"," setTestAdEnable TestIdsUsed: " + isTestIdsUsed );
        testAdEnabled = isTestIdsUsed;
        return this;
    }

    public boolean isTestAdEnabled() {
        ObLogger.d("rk0"," isTestAdEnable : ");
        return testAdEnabled;
    }

    public AdManager setTestDeviceList(ArrayList<String> testDeviceIds) {
        ObLogger.d("rk0"," setTestDeviceList : ");
        // An empty list is a no-op and leaves the cached request as it is. A non-empty list is
        // appended, duplicates included.
        if (testDeviceIds.size() > 0) {
            this.testDeviceIds.addAll(testDeviceIds);
            // The request has to be rebuilt because getAdRequest returns the cached one;
            // rebuilding is what sends the enlarged list to MobileAds.
            adRequest = buildAdRequest();
        }
        return this;
    }


    public AdManager initInHouseAdLibrary(int colorMode, int adSize) {
        ObLogger.d("rk0"," initInHouseAdLibrary_P1 : ");

        // colorMode is a color resource id, resolved below with ContextCompat.getColor, which
        // throws for an id that is not a color. adSize is stored unchanged as the size mode.
        if (ActivityUtils.isActivityValid(context)) {

            // Initialize AdsManager instance.
            AdsManager adsManager = AdsManager.getInstance();
            adsManager.context = context;
            ObAdsSessionManager sessionManager = ObAdsSessionManager.getInstance();
            sessionManager.context = context;
            // The preferences file name is the app_content_provider string, a dot, and the
            // ob_ads_content_provider string. The editor is taken from those same preferences.
            sessionManager.editor = (sessionManager.preferences = context.getSharedPreferences(
                    context.getString(R.string.app_content_provider) + "."
                            + context.getString(R.string.ob_ads_content_provider), sessionManager.mode)).edit();
            AdsSetup.init(context);
            AdsContextHolder.context = context;
            AdsStorageUtils.init(context);
            AdsStorageUtils.prepare();
            adsManager.storage = new AdsStorage(context);
            adsManager.loader = new AdsLoader(context);

            // Set application ID.
            // Throws NumberFormatException if adv_cat_id is not an integer string.
            int appId = Integer.parseInt(context.getString(R.string.adv_cat_id));
            adsManager.appId = appId;
            Log.i("ObAdsSessionManager", "AppId changed to: " + appId);
            // commit writes synchronously, so the stored app_id is already saved when
            // onAppIdChanged runs on the next line.
            sessionManager.editor.putInt("app_id", appId);
            sessionManager.editor.commit();
            adsManager.onAppIdChanged();

            // set color style and ad size mode.
            adsManager.colorSet = ContextCompat.getColor(context, colorMode);
            adsManager.adSizeMode = adSize;
        }
        return this;
    }

}
