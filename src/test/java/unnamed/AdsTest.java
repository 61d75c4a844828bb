/*
 * Robolectric tests of the app's ad layer, starting from the configuration the application sets up
 * when it starts. They cover AdManager's settings and consent extras, banners loaded into a
 * container, interstitial callbacks, the rewarded-ad cycle and in-house ads served by a local
 * CatalogServer. Loads complete on the main looper, so tests call idle() before checking results,
 * and full-screen ads appear as dialogs closed through their close button. The managers are
 * singletons reached through getInstance, and tearDown puts back the shared load switch and stops
 * the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.BusinessCardApplication;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdStandIn;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import catalogserver.CatalogServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The ads as the app sets them up (BusinessCardApplication.initPrivacySdk) and calls them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void tearDown() {
        // failLoads is static and one test turns it on, so it is reset here before any other test
        // runs.
        AdStandIn.failLoads(false);
        CatalogServer.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A plain Activity that is created, started and resumed, to host banners and ad dialogs.
     */
    private static Activity startActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Records what the app's interstitial callers are told. */
    static class Caller implements InterstitialAdHandler.AdCallback {
        final List<String> calls = new ArrayList<>();

        public void onAdClosed() {
            calls.add("closed");
        }

        public void notLoadedYetGoAhead() {
            calls.add("goAhead");
        }

        public void onAdFailedToLoad() {
            calls.add("failed");
        }

        public void showProgressDialog() {
            calls.add("progress");
        }

        public void hideProgressDialog() {
            calls.add("hideProgress");
        }
    }

    @Test
    public void applicationSetsUpAdsWithPurchasesReadFirst() {
        // The test performs no setup of its own, so every value checked here comes from the
        // application's startup.
        AdManager adManager = AdManager.getInstance();
        assertFalse(adManager.isPurchaseAdFree());
        assertEquals("E596FC720618153F2B6DED9829A0A512", adManager.consentTestId);
        assertTrue(MobileAds.getRequestConfiguration().getTestDeviceIds().contains("D8FFA77C43C7C17BCD3384C3A17883F5"));
        assertFalse(adManager.bannerAdUnitId.isEmpty());
        InterstitialAdHandler interstitials = adManager.getInterstitialHandler();
        // InterstitialType.THREE sets up card click, save and inside editor, not the fourth and fifth.
        assertNotNull(interstitials.cardClickLoadCallback);
        assertNotNull(interstitials.saveFullScreenCallback);
        assertNotNull(interstitials.insideEditorLoadCallback);
        assertNull(interstitials.interstitial4LoadCallback);
        assertNotNull(adManager.getRewardedHandler().userEarnedRewardListener);
        // The in-house ads manager's appId is the adv_cat_id string resource parsed as an integer.
        assertEquals(Integer.parseInt(adManager.context.getString(R.string.adv_cat_id)), AdsManager.getInstance().appId);
    }

    @Test
    public void purchasedAdFreeShowsNoAds() {
        // The purchase is recorded before initPrivacySdk runs again, because AdManager takes its
        // ad-free flag from the purchase state at that point.
        PurchaseManager.getInstance().setPurchased(true);
        ((BusinessCardApplication) RuntimeEnvironment.getApplication()).initPrivacySdk();
        assertTrue(AdManager.getInstance().isPurchaseAdFree());
        Activity activity = startActivity();
        FrameLayout container = new FrameLayout(activity);
        AdManager.getInstance().loadAdaptiveBannerAd(container, activity, true, AdManager.BannerPosition.TOP, null);
        // When ad-free, the banner container is hidden and nothing is added to it.
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        Caller caller = new Caller();
        AdManager.getInstance().showInterstitialAd(activity, caller, InterstitialAdHandler.AdPlacement.CARD_CLICK, true);
        idle();
        // The caller is only told to go ahead: no progress dialog and no close callback.
        assertEquals("[goAhead]", caller.calls.toString());
        // Resets the flag on the shared AdManager so that later tests in this JVM show ads again.
        AdManager.getInstance().setPurchaseAdFree(false);
    }

    @Test
    public void limitedConsentAsksForNonPersonalizedAds() {
        // NON_PERSONALIZED consent makes getAdRequest add the AdMob extra "npa" = "1".
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        ArrayList<String> devices = new ArrayList<>();
        devices.add("0123456789ABCDEF0123456789ABCDEF");
        AdManager.getInstance().setTestDeviceList(devices);
        assertEquals("1", AdManager.getInstance().getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void bannerLoadsIntoItsContainerAndTellsTheCaller() {
        Activity activity = startActivity();
        FrameLayout container = new FrameLayout(activity);
        final List<String> told = new ArrayList<>();
        AdManager.getInstance().loadAdaptiveBannerAd(container, activity, true, AdManager.BannerPosition.BOTTOM, new AdListener() {
            @Override
            public void onAdLoaded() {
                told.add("loaded");
            }
        });
        // Until the load finishes, the container shows its loading view, and the top divider is
        // hidden for a BOTTOM banner. After idle the loading view hides, the AdView sits inside
        // adViewContainer, and the listener has been told exactly once.
        View loading = container.findViewById(R.id.layLoadingView);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, container.findViewById(R.id.dividerTop).getVisibility());
        idle();
        assertEquals(View.GONE, loading.getVisibility());
        AdView adView = (AdView) ((ViewGroup) container.findViewById(R.id.adViewContainer)).getChildAt(0);
        assertEquals("Ad", ((TextView) adView.getChildAt(0)).getText().toString());
        assertEquals("[loaded]", told.toString());
    }

    @Test
    public void failedBannerOffersRetryAndFailedInterstitialLetsTheCallerGoOn() {
        Activity activity = startActivity();
        // With loads failing, the banner shows its failed view. An interstitial that failed to
        // load makes the caller go ahead first, and it also receives the failure callback.
        AdStandIn.failLoads(true);
        FrameLayout container = new FrameLayout(activity);
        AdManager.getInstance().loadAdaptiveBannerAd(container, activity, true, AdManager.BannerPosition.TOP, null);
        idle();
        View failed = container.findViewById(R.id.layFailedView);
        assertEquals(View.VISIBLE, failed.getVisibility());

        AdManager.getInstance().requestNewInterstitialAd(InterstitialAdHandler.AdPlacement.CARD_CLICK);
        idle();
        Caller caller = new Caller();
        AdManager.getInstance().showInterstitialAd(activity, caller, InterstitialAdHandler.AdPlacement.CARD_CLICK, true);
        idle();
        assertEquals("goAhead", caller.calls.get(0));
        assertTrue(caller.calls.contains("failed"));

        AdStandIn.failLoads(false);
        // Loads succeed again, so clicking the failed view retries: the view hides and the AdView
        // gets its content.
        failed.performClick();
        idle();
        assertEquals(View.GONE, failed.getVisibility());
        AdView adView = (AdView) ((ViewGroup) container.findViewById(R.id.adViewContainer)).getChildAt(0);
        assertEquals(1, adView.getChildCount());
    }

    @Test
    public void interstitialDismissalRunsTheCallersContinuation() {
        Activity activity = startActivity();
        AdManager.getInstance().requestNewInterstitialAd(InterstitialAdHandler.AdPlacement.SAVE);
        idle();
        Caller caller = new Caller();
        // Showing a loaded SAVE interstitial first reports "progress". After three seconds of
        // looper time the ad dialog is on screen and the progress is hidden, but "closed" comes
        // only when the user closes the ad.
        AdManager.getInstance().showInterstitialAd(activity, caller, InterstitialAdHandler.AdPlacement.SAVE, true);
        assertEquals("progress", caller.calls.get(0));
        // idleFor advances the looper's clock, so work delayed by up to three seconds runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals("hideProgress", caller.calls.get(1));
        assertFalse(caller.calls.contains("closed"));
        closeAd(ad);
        assertEquals("closed", caller.calls.get(2));
    }

    @Test
    public void rewardedAdGrantsItsReward() {
        final List<String> calls = new ArrayList<>();
        RewardedAdHandler.AdStateListener listener = new RewardedAdHandler.AdStateListener() {
            public void onRewardedAdLoadStarted() {
                calls.add("loadStarted");
            }

            public void onRewardedAdLoaded() {
                calls.add("loaded");
            }

            public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                calls.add("failedToLoad");
            }

            public void onRewardedAdError(String message) {
                calls.add("error");
            }

            public void onRewardedAdShown() {
                calls.add("shown");
            }

            public void onRewardedAdFailedToShow(AdError adError, String message) {
                calls.add("failedToShow");
            }

            public void onUserEarnedReward(RewardItem rewardItem) {
                calls.add("reward " + rewardItem.getAmount());
            }

            public void onRewardedAdClosed() {
                calls.add("closed");
            }
        };
        Activity activity = startActivity();
        AdManager adManager = AdManager.getInstance();
        // Loading is followed by idle so that isAdLoadedRewardedAd reflects the finished load.
        adManager.loadRewardedVideoAd(listener);
        idle();
        assertTrue(adManager.isAdLoadedRewardedAd());
        adManager.showRewardedAd(listener, activity);
        closeAd(ShadowDialog.getLatestDialog());
        // Closing the ad delivers, in order: shown, the reward with an amount of 1, then closed.
        assertEquals("[shown, reward 1, closed]", calls.toString());
        idle();
        // The next rewarded ad is loaded after the shown one closes.
        assertTrue(adManager.isAdLoadedRewardedAd());
    }

    @Test
    public void inHouseAdsFillFromTheAdServerAndAClickLogsItsEvent() throws Exception {
        // The server runs on the loopback address; initInHouseAdLibrary starts fetching ads from
        // it using the given color and font resources. The loop below waits for the list to fill
        // and shares its ten-second deadline with the later wait for the logged click.
        CatalogServer.start();
        AdManager.getInstance().initInHouseAdLibrary(R.color.textColor, R.font.cooper_black);
        AdsManager adsManager = AdsManager.getInstance();
        long deadline = System.currentTimeMillis() + 10000;
        while (adsManager.getAds().isEmpty()) {
            if (System.currentTimeMillis() > deadline) {
                fail("no in-house ads from the ad server");
            }
            idle();
            Thread.sleep(10);
        }
        List<NativeAd> ads = adsManager.getAds();
        assertEquals("Baby Milestones", ads.get(0).getName());
        // Image URLs point back at the local server, so the images are loaded from it as well.
        assertTrue(ads.get(0).getFgCompressedImg().startsWith("http://127.0.0.1:"));

        Activity activity = startActivity();
        adsManager.showMoreApps(activity);
        AlertDialog moreApps = ShadowAlertDialog.getLatestAlertDialog();
        // Clicking the second entry in the "more apps" dialog opens that ad's URL and then reports
        // the click to the server, which the loop below waits for.
        shadowOf(moreApps).clickOnItem(1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ads.get(1).getUrl(), opened.getDataString());
        while (!CatalogServer.requests().contains("POST /adv/logAdEvent")) {
            if (System.currentTimeMillis() > deadline) {
                fail("the click was not logged at the ad server");
            }
            idle();
            Thread.sleep(10);
        }
    }

    /**
     * Clicks the ad dialog's close button, lets the resulting callbacks run, and checks that the
     * dialog has gone.
     */
    private static void closeAd(Dialog ad) {
        ad.findViewById(android.R.id.closeButton).performClick();
        idle();
        assertFalse(ad.isShowing());
    }
}
