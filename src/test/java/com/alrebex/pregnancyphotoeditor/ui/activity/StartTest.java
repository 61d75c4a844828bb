/*
 * Drives the app's startup under Robolectric against a local catalog server that runs for the
 * whole class. It covers the application's setup, the splash countdown on first and later
 * launches, and the main screen's prompt to continue a stored draft. Each test builds its
 * activities itself and moves the paused main looper forward with pump or idle. It then reads the
 * application shadow's queue of started intents to see where navigation went. Preference flags in
 * PurchaseManager and the ad list in AdsManager decide which splash path a test takes, so tests
 * set those flags or wait for ads before building the splash.
 */
package com.alrebex.pregnancyphotoeditor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alrebex.pregnancyphotoeditor.core.database.providers.BusinessCardContentProvider;
import com.alrebex.pregnancyphotoeditor.ui.BusinessCardApplication;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import catalogserver.CatalogServer;
import unnamed.AdsManager;
import unnamed.ReEditDAO;
import unnamed.DesignJson;
import unnamed.PurchaseManager;
import unnamed.ServerConfig;

/**
 * The start of the app as a user meets it: the application's setup, the splash (launcher ad,
 * skip, install), the first and later launches, and the main screen's re-edit prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() {
        // Started once before any test, so every request the application sends at creation gets an
        // answer.
        CatalogServer.start();
    }

    @AfterClass
    public static void stopServer() {
        CatalogServer.stop();
    }

    @After
    public void tearDown() {
        // Releases Glide's singleton after each test, so the next test's application builds its
        // own.
        Glide.tearDown();
    }

    /** Runs the main looper forward by ms of clock time in small steps, with real time for the network. */
    static void pump(long ms) throws InterruptedException {
        // Each step advances the main looper's clock by 100 ms and runs whatever falls due, then
        // sleeps 5 ms of real time so network threads can deliver replies. For example,
        // pump(11000) takes 110 steps, and a value that is not a multiple of 100 rounds up: 150
        // gives two steps, or 200 ms. Zero or a negative value does nothing.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** Waits (at most 10 s) for the in-house ads that the application asked the ad server for. */
    static void waitForAds() throws InterruptedException {
        // Each round runs the main looper's posted work, where the reply handler fills the list,
        // and then sleeps 10 ms. The loop stops as soon as the list is non-empty.
        for (int i = 0; i < 1000 && AdsManager.getInstance().getAds().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the list is still empty after the last round.
        assertFalse("no in-house ads arrived", AdsManager.getInstance().getAds().isEmpty());
    }

    static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // call yields the next started activity, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void applicationStartsWithConfigTablesAdsAndBundledCatalog() throws Exception {
        BusinessCardApplication app = (BusinessCardApplication) RuntimeEnvironment.getApplication();
        // The base URL must point at the local catalog server, or the application's requests would
        // never reach it.
        assertEquals("http://127.0.0.1:18089/api/public/", ServerConfig.baseUrl);
        assertEquals("PregnancyPhotoEditor", BusinessCardApplication.appNameSpaceless);
        assertNotNull(app.catalogSyncManager);
        // The bundled categories are in the sync table before any network reply.
        try (Cursor sync = app.getContentResolver().query(BusinessCardContentProvider.SYNC_CATALOG_URI, null, null, null, null)) {
            assertTrue(sync.getCount() > 0);
        }
        try (Cursor drafts = app.getContentResolver().query(BusinessCardContentProvider.CONTENT_URI, null, null, null, null)) {
            assertNotNull(drafts);
        }
        // Also checks that the ad request sent at application creation completes.
        waitForAds();
    }

    @Test
    public void firstLaunchOpensTheIntroPageAndClearsTheFirstTimeFlag() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // The first run counts 10 seconds; with no launcher ad it then leaves at once.
        splash.ads.clear();
        // 11000 ms covers the 10-second first-run countdown with a one-second margin.
        pump(11000);
        assertTrue(splash.isFinishing());
        Intent intent = nextStarted();
        assertEquals(BaseFragmentActivity.class.getName(), intent.getComponent().getClassName());
        // The host picks its fragment from this extra. The default of 0 differs from the expected
        // value, so a missing extra fails the test.
        assertEquals(11, intent.getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0));
        // Both defaults are the opposite of the expected values, so a key that was never written
        // also fails the test.
        assertFalse(PurchaseManager.getInstance().preferences.getBoolean("is_first_time", true));
        assertTrue(PurchaseManager.getInstance().preferences.getBoolean("is_login", false));

        // The intro page fills the host full screen, without the toolbar.
        BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
        assertEquals(View.GONE, host.findViewById(com.alrebex.pregnancyphotoeditor.R.id.toolbar).getVisibility());
        // Get Started must both open the main screen and close the host.
        host.findViewById(com.alrebex.pregnancyphotoeditor.R.id.btnGetStarted).performClick();
        assertEquals(NEWBusinessCardMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    @Test
    public void laterLaunchShowsTheLauncherAdWhoseButtonsActThenOpensTheMainScreen() throws Exception {
        // commit writes synchronously, so the splash reads the later-launch flags when it is
        // created.
        PurchaseManager.getInstance().editor.putBoolean("is_first_time", false).putBoolean("is_login", true).commit();
        // The ads must be in place before the splash is built, because splash.ads.get(0) below
        // needs at least one entry.
        waitForAds();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        String adName = splash.ads.get(0).getName();
        assertEquals(adName, splash.appNameText.getText().toString());

        // A later launch counts 5 seconds, then the launcher ad takes the screen.
        pump(5500);
        // 5500 ms is the 5-second countdown plus a 500 ms margin.
        assertEquals(View.VISIBLE, splash.launcherAdView.getVisibility());
        assertEquals(View.GONE, splash.splashView.getVisibility());
        assertFalse(splash.isFinishing());

        // Install opens the advertised app's page.
        splash.installButton.performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(splash.ads.get(0).getUrl(), view.getDataString());

        // Skip ends the ad countdown and moves on to the main screen.
        splash.skipAdLayout.performClick();
        // Runs the work posted by the skip click, which finishes the splash and starts the main
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertEquals(NEWBusinessCardMainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void mainScreenOffersToContinueTheLastDraft() throws Exception {
        DesignJson draft = new DesignJson();
        draft.setWidth(1080f);
        draft.setHeight(1350f);
        draft.setIsOffline(1);
        draft.setIsFree(1);
        draft.setShowLastEditDialog(true);
        ReEditDAO store = new ReEditDAO(RuntimeEnvironment.getApplication());
        // insertDesign returns the new row's id as a string.
        int id = Integer.parseInt(store.insertDesign(new Gson().toJson(draft)));

        NEWBusinessCardMainActivity main = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().get();
        // Lets the main screen's posted lookup of the last draft run, so the dialog is on screen
        // before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.lastEditedItem);
        assertEquals(id, (int) main.lastEditedItem.getReEdit_Id());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = nextStarted();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1, editor.getIntExtra("is_offline", 0));
        assertEquals(id, editor.getIntExtra("re_edit_id", -1));
    }

    @Test
    public void decliningTheDraftKeepsItQuietNextTime() throws Exception {
        DesignJson draft = new DesignJson();
        draft.setWidth(1000f);
        draft.setHeight(1000f);
        draft.setIsOffline(1);
        draft.setShowLastEditDialog(true);
        ReEditDAO store = new ReEditDAO(RuntimeEnvironment.getApplication());
        // Removes drafts left by earlier inserts, so the new draft is the only row and get(0) is
        // that draft.
        for (DesignJson old : store.getAll()) {
            store.delete(old.getReEdit_Id());
        }
        int id = Integer.parseInt(store.insertDesign(new Gson().toJson(draft)));

        Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button declines the draft.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The notice tells where the design is; the stored draft no longer asks.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        // The notice must be a second dialog, not the prompt still showing.
        assertTrue(notice != prompt && notice.isShowing());
        assertEquals(id, (int) store.getAll().get(0).getReEdit_Id());
        assertFalse(store.getAll().get(0).getShowLastEditDialog());

        NEWBusinessCardMainActivity again = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().get();
        // With the stored flag cleared, a fresh main screen finds no draft to offer.
        assertEquals(null, again.lastEditedItem);
    }
}
