/*
 * Drives EditActivity under Robolectric against the local CatalogServer, which runs for the whole
 * class and has its injected failures cleared after each test. Most tests reach the preview the
 * way a user does: templateIntent opens the main screen, taps a template card, closes the
 * card-click interstitial and captures the intent it starts. openDraft instead stores a draft and
 * accepts the main screen's re-edit prompt. waitUntil then idles the main looper until the preview
 * settles, and each test checks which screen, dialog or intent the preview's buttons produce next.
 */
package com.alrebex.pregnancyphotoeditor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.obgallarylib.activity.PhotoPickerActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import catalogserver.CatalogServer;
import unnamed.AdManager;
import unnamed.ReEditDAO;
import unnamed.DesignJson;
import unnamed.EditorTest;
import unnamed.FeaturedCardFragment;
import unnamed.InterstitialAdHandler;
import unnamed.PurchaseManager;

/**
 * The template preview as the main screen opens it: the sample image, "edit" into the editor by
 * the design's orientation (a template with a photo slot asks for storage, then for the photo), a failed design
 * load and its retry, an expired session, and the share buttons of a draft.
 */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * Started once, before any activity in the class is built, so the main screen's catalog
     * requests reach it.
     */
    @BeforeClass
    public static void startServer() {
        CatalogServer.start();
    }

    @AfterClass
    public static void stopServer() {
        CatalogServer.stop();
    }

    /**
     * Clears failures injected with CatalogServer.fail so they cannot affect the next test, and
     * tears down Glide between tests.
     */
    @After
    public void tearDown() {
        CatalogServer.clearFailures();
        Glide.tearDown();
    }

    /**
     * Takes the next intent the application recorded as started; each call consumes one, so a
     * second call returns the following start or null.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds the preview from the intent the main screen produced, taking it through setup and
     * making it visible.
     */
    static EditActivity openTemplate(int jsonId) throws Exception {
        return Robolectric.buildActivity(EditActivity.class, templateIntent(jsonId)).setup().visible().get();
    }

    /** Taps the template with this json id on the main screen and returns the preview it starts. */
    static Intent templateIntent(int jsonId) throws Exception {
        NEWBusinessCardMainActivity main = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().visible().get();
        FeaturedCardFragment templates = (FeaturedCardFragment) main.getSupportFragmentManager().findFragmentByTag(FeaturedCardFragment.class.getName());
        TemplatesTest.waitFor(templates.items);
        // Stays -1 when no loaded card has this json id; the loop does not stop at a match, so the
        // last matching card is the one tapped.
        int position = -1;
        for (int i = 0; i < templates.items.size(); i++) {
            if (templates.items.get(i) != null && templates.items.get(i).getJsonId() == jsonId) {
                position = i;
            }
        }
        // Once a card-click interstitial has loaded (an earlier tap asks for one), it shows first.
        AdManager.getInstance().requestNewInterstitialAd(InterstitialAdHandler.AdPlacement.CARD_CLICK);
        // Polls up to 1000 rounds of 10 ms, about ten seconds of real time, until the ad has
        // arrived, idling the main looper each round so its load callback can run.
        for (int i = 0; i < 1000 && AdManager.getInstance().getInterstitialHandler().cardClickInterstitialAd == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        TemplatesTest.row(templates.recyclerView, position).performClick();
        // The clock is moved 100 ms past the interstitial's show delay so the ad is up before
        // anything else is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InterstitialAdHandler.SHOW_DELAY_MILLIS + 100));
        // Nothing is started while the interstitial shows; only closing its dialog by the close
        // button lets the preview start.
        assertEquals(null, nextStarted());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent preview = nextStarted();
        assertEquals(EditActivity.class.getName(), preview.getComponent().getClassName());
        return preview;
    }

    /**
     * Each round idles the main looper and sleeps 10 ms, for up to 1000 rounds, until view's
     * enabled state and shown's visibility both match. Enabled with the progress bar GONE means
     * the design loaded; disabled with the retry layout VISIBLE means the load failed.
     */
    static void waitUntil(View view, boolean enabled, int visibility, View shown) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (view.isEnabled() == enabled && shown.getVisibility() == visibility) {
                return;
            }
            Thread.sleep(10);
        }
        fail("the preview did not settle");
    }

    /**
     * Template 1001 has no photo slot, so edit goes straight to the portrait editor and the
     * preview finishes itself.
     */
    @Test
    public void aTemplateShowsItsSampleAndEditOpensThePortraitEditor() throws Exception {
        EditActivity preview = openTemplate(1001);
        waitUntil(preview.editButton, true, View.GONE, preview.progressBar);
        // The sample's 1080 by 1350 shape gives a width-to-height ratio of 0.8, and the card
        // passes anywhere from 0.78 to 0.82.
        assertNotNull(preview.frontCardImage.getDrawable());
        // A sample was loaded, so the layout for a missing preview stays hidden.
        assertEquals(View.GONE, preview.previewNotGenerateLayout.getVisibility());
        // The card takes the sample's shape.
        assertEquals(1080f / 1350f, preview.frontCardView.getWidth() / (float) preview.frontCardView.getHeight(), 0.02f);
        // The share menu stays hidden for a catalog template; a draft shows it.
        assertEquals(View.GONE, preview.shareMenu.getVisibility());

        preview.editButton.performClick();
        Intent editor = nextStarted();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        // The design travels as a serializable under "json_obj" inside the "bundle" extra.
        DesignJson design = (DesignJson) editor.getBundleExtra("bundle").getSerializable("json_obj");
        assertEquals(1001, (int) design.getJsonId());
        assertTrue(preview.isFinishing());
    }

    /**
     * Template 1005 is wide, so edit picks the landscape editor and passes orientation 0; the
     * default of -1 makes a missing key fail the check.
     */
    @Test
    public void aWideTemplateOpensTheLandscapeEditor() throws Exception {
        EditActivity preview = openTemplate(1005);
        waitUntil(preview.editButton, true, View.GONE, preview.progressBar);
        preview.editButton.performClick();
        Intent editor = nextStarted();
        assertEquals(LandScapEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(0, editor.getBundleExtra("bundle").getInt("orientation", -1));
    }

    /**
     * Storage is granted before the preview opens, so no permission screen appears. Edit asks the
     * photo picker for a result with request code 223 and hands it the design under
     * "selected_json_obj".
     */
    @Test
    public void aTemplateWithAPhotoSlotAsksForThePhotoOnceStorageIsAllowed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        EditActivity preview = openTemplate(1003);
        waitUntil(preview.editButton, true, View.GONE, preview.progressBar);
        preview.editButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(223, picker.requestCode);
        DesignJson design = (DesignJson) picker.intent.getSerializableExtra("selected_json_obj");
        assertEquals(1003, (int) design.getJsonId());

        // The picker hands the design back with the chosen photo in its slot.
        design.getImageStickerJson().get(0).setImageStickerImage("content://media/external/images/media/1");
        // The result returns under "bg_image_res" with a content URI in the first image slot, and
        // the editor then receives that returned design.
        shadowOf(preview).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("bg_image_res", design));
        Intent editor = nextStarted();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        DesignJson edited = (DesignJson) editor.getBundleExtra("bundle").getSerializable("json_obj");
        assertEquals("content://media/external/images/media/1", edited.getImageStickerJson().get(0).getImageStickerImage());
    }

    /**
     * Without a granted permission, edit starts Dexter's permission activity. The test builds it,
     * sees the platform's permission request as a started-for-result intent with the
     * request-permissions action, and answers with a denial.
     */
    @Test
    public void storageRefusedForGoodOffersTheAppSettings() throws Exception {
        EditActivity preview = openTemplate(1003);
        waitUntil(preview.editButton, true, View.GONE, preview.progressBar);
        preview.editButton.performClick();
        Intent asking = nextStarted();
        assertEquals(DexterActivity.class.getName(), asking.getComponent().getClassName());
        DexterActivity ask = Robolectric.buildActivity(DexterActivity.class, asking).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(ask).getNextStartedActivityForResult().intent.getAction());
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // The denial leads to a "Need Permissions" dialog. Its positive button opens this app's
        // details page in the system settings, named by a package: URI.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Need Permissions", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + preview.getPackageName(), settings.getDataString());
    }

    /**
     * A 500 from getJsonData leaves edit disabled with the retry layout shown and the spinner
     * hidden. Once failures are cleared, tapping retry loads the design again and fills
     * designJson.
     */
    @Test
    public void aFailedDesignLoadShowsRetryWhichLoadsAgain() throws Exception {
        CatalogServer.fail("getJsonData", 500, "Server error");
        EditActivity preview = openTemplate(1003);
        waitUntil(preview.editButton, false, View.VISIBLE, preview.retryLayout);
        assertEquals(View.GONE, preview.progressBar.getVisibility());

        CatalogServer.clearFailures();
        preview.retryLayout.performClick();
        waitUntil(preview.editButton, true, View.GONE, preview.progressBar);
        assertEquals(1003, (int) preview.designJson.getJsonId());
    }

    /**
     * The intent is captured while the server still answers normally. The stored session token is
     * then emptied and getSessionToken made to fail, so the preview ends in its retry state and
     * the server's message appears in a snackbar; retry succeeds once failures are cleared.
     */
    @Test
    public void aFailedSessionRequestShowsRetryWhichLoadsAgain() throws Exception {
        Intent intent = templateIntent(1003);
        PurchaseManager.getInstance().editor.putString("session_token", "").commit();
        CatalogServer.fail("getSessionToken", 500, "Server error");
        EditActivity preview = Robolectric.buildActivity(EditActivity.class, intent).setup().visible().get();
        waitUntil(preview.editButton, false, View.VISIBLE, preview.retryLayout);
        assertEquals(View.GONE, preview.progressBar.getVisibility());
        TextView message = preview.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Server error", message.getText().toString());

        CatalogServer.clearFailures();
        preview.retryLayout.performClick();
        waitUntil(preview.editButton, true, View.GONE, preview.progressBar);
        assertEquals(1003, (int) preview.designJson.getJsonId());
    }

    /**
     * The failing load parks the preview in its retry state, so any unlock must come from the
     * direct preloadDesignImages call. A sticker with a null image must not keep editing locked,
     * and the hidden disableView marks the unlock.
     */
    @Test
    public void aDesignWithAStickerWithoutImageStillUnlocksEditing() throws Exception {
        CatalogServer.fail("getJsonData", 500, "Server error");
        EditActivity preview = openTemplate(1003);
        waitUntil(preview.editButton, false, View.VISIBLE, preview.retryLayout);
        // The server's answer: a background image and a sticker that has no image.
        DesignJson design = EditorTest.template(1080, 1080, "sticker_moon.png");
        design.getBackgroundJson().setBackgroundImage("bg_mint.png");
        design.getStickerJson().get(0).setStickerImage(null);
        EditActivity.preloadDesignImages(preview, design);
        waitUntil(preview.editButton, true, View.GONE, preview.disableView);
    }

    /**
     * The token "expired" is stored after the main screen has run, and the request log is counted
     * from before the preview is built, so only the preview's own requests are counted.
     */
    @Test
    public void anExpiredSessionIsRenewedAndTheDesignStillLoads() throws Exception {
        Intent intent = templateIntent(1003);
        PurchaseManager.getInstance().editor.putString("session_token", "expired").commit();
        int before = CatalogServer.requests().size();
        EditActivity preview = Robolectric.buildActivity(EditActivity.class, intent).setup().visible().get();
        waitUntil(preview.editButton, true, View.GONE, preview.progressBar);
        assertEquals(1003, (int) preview.designJson.getJsonId());
        assertNotEquals("expired", PurchaseManager.getInstance().getSessionToken());
        // Refused with 401 twice (Volley's one retry), then asked again with the fresh token from the error.
        assertEquals(3, java.util.Collections.frequency(CatalogServer.requests().subList(before, CatalogServer.requests().size()), "POST /api/public/getJsonData"));
    }

    /** Stores a draft with this preview image and opens it from the main screen's re-edit prompt. */
    static EditActivity openDraft(String sampleImage) throws Exception {
        DesignJson draft = EditorTest.template(1080, 1350, null);
        draft.setSampleImg(sampleImage);
        draft.setShowLastEditDialog(true);
        // The draft is saved through ReEditDAO as JSON with the last-edit flag set, so the main
        // screen set up next shows its re-edit prompt; that prompt's positive button starts the
        // preview.
        new ReEditDAO(RuntimeEnvironment.getApplication()).insertDesign(new Gson().toJson(draft));
        Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(EditActivity.class, nextStarted()).setup().visible().get();
    }

    /**
     * A draft with a preview image shows the share menu with edit enabled. The first share button
     * sends ACTION_SEND to one fixed package with a content URI ending in preview.png. The text
     * share button wraps the same URI in a chooser, and a second later the menu is still open.
     */
    @Test
    public void aDraftsShareButtonsShareItsPreviewImage() throws Exception {
        EditActivity preview = openDraft(EditorTest.imageFile("preview.png"));
        assertEquals(View.VISIBLE, preview.shareMenu.getVisibility());
        assertTrue(preview.editButton.isEnabled());

        preview.findViewById(R.id.btnWP).performClick();
        Intent whatsapp = nextStarted();
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        Uri image = whatsapp.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertTrue(image.toString().endsWith("preview.png"));

        preview.textShareButton.performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(image, shared.getParcelableExtra(Intent.EXTRA_STREAM));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(preview.shareMenu.isOpened());
    }

    /**
     * The draft has no image sticker list, so edit goes straight to the editor, with no photo
     * picker, and the preview finishes.
     */
    @Test
    public void aDraftWithoutPhotoSlotsOpensTheEditor() throws Exception {
        EditActivity preview = openDraft(EditorTest.imageFile("preview.png"));
        assertEquals(null, preview.designJson.getImageStickerJson());
        preview.editButton.performClick();
        Intent editor = nextStarted();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }

    /**
     * An empty sample image leaves the layout for a missing preview visible; share then starts
     * nothing and explains why in an alert.
     */
    @Test
    public void aDraftWithoutPreviewRefusesToShare() throws Exception {
        EditActivity preview = openDraft("");
        assertEquals(View.VISIBLE, preview.previewNotGenerateLayout.getVisibility());
        preview.findViewById(R.id.btnShare).performClick();
        assertEquals(null, nextStarted());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(((TextView) alert.findViewById(android.R.id.message)).getText().toString().startsWith("Design preview was not generated"));
    }
}
