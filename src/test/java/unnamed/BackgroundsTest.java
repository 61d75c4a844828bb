/*
 * Robolectric tests that drive the background picker from the editor. Each test opens an editor on
 * a 600 by 800 template, taps the background button, and builds the picker activity from the
 * intent the editor started. They then act on the picker's tabs, dialogs and child screens.
 * Results are passed back by hand: crop feeds the crop screen's result to the picker, and
 * returnToEditor feeds the picker's result to the editor. The catalog server runs once for the
 * whole class, and tearDown clears injected failures and Glide after each test. Waits poll the
 * main looper, because loading finishes outside it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.EditorTest.editor;
import static unnamed.EditorTest.imageFile;
import static unnamed.EditorTest.open;
import static unnamed.EditorTest.template;
import static unnamed.EditorTest.waitFor;
import static unnamed.PanelsTest.row;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.activity.EditorActivity;
import com.alrebex.pregnancyphotoeditor.ui.fragment.background.new_ui.BackgroundActivityPortrait;
import com.bumptech.glide.Glide;
import com.karumi.dexter.DexterActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import catalogserver.CatalogServer;

/**
 * The background picker as the editor opens it: catalog tabs from the server stand-in, the
 * "Pick Your Own" page (gallery, camera, crop, colour) and its permission check.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundsTest {
    /**
     * Both permissions in this order: pickOption grants them, and the denied results array in
     * deniedPermissionsShowTheSettingsDialog matches them by index.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Set again by openEditor before every test, so each test starts with a new editor activity.
     */
    public ActivityController<EditorActivity> editorController;
    public StickerEditorFragment editor;
    /**
     * The intent the editor started for a result; returnToEditor passes the same intent back so
     * the editor's shadow can match the result to that request.
     */
    public Intent started;
    public BackgroundActivityPortrait screen;
    /**
     * Looked up by its class-name tag, so it is null if the picker adds the fragment under another
     * tag; set only after openBackgrounds.
     */
    public BackgroundMainFragment main;

    @BeforeClass
    public static void startServer() {
        // Started once per class rather than per test, so any failure a test injects has to be
        // cleared in tearDown.
        CatalogServer.start();
    }

    @AfterClass
    public static void stopServer() {
        CatalogServer.stop();
    }

    @After
    public void tearDown() {
        // Clearing failures keeps an injected error from reaching the next test; Glide.tearDown
        // drops Glide's singleton so the next test's application gets a new one.
        CatalogServer.clearFailures();
        Glide.tearDown();
    }

    @Before
    public void openEditor() throws Exception {
        // The editor is opened on a 600 by 800 template and waited on before any test touches its
        // views.
        editorController = open(EditorActivity.class, template(600, 800, null), -1);
        editor = editor(editorController.get());
        waitFor(editor);
    }

    /** Opens the background picker with the editor's background button. */
    public void openBackgrounds() {
        // Under Robolectric the click only records the startActivityForResult call, so the test
        // has to build the picker itself from the recorded intent.
        editorController.get().findViewById(R.id.btnBackground).performClick();
        started = shadowOf(editorController.get()).getNextStartedActivityForResult().intent;
        assertEquals(BackgroundActivityPortrait.class.getName(), started.getComponent().getClassName());
        // setup runs the create, start and resume steps, and visible attaches the window so clicks
        // and dialogs work on the screen.
        screen = Robolectric.buildActivity(BackgroundActivityPortrait.class, started).setup().visible().get();
        main = (BackgroundMainFragment) screen.getSupportFragmentManager().findFragmentByTag(BackgroundMainFragment.class.getName());
        // Runs whatever the picker posted to the main looper while starting up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls at most 1000 times with a 10 ms sleep, so it gives up after roughly 10 seconds plus
     * idle time. Each round first idles the main looper, so that callbacks posted by outside work
     * run before the condition is checked. On timeout the test fails with the message what.
     */
    public static void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail(what);
    }

    /** Selects tab index, as a tap on it does, and waits for its catalog to load. */
    public BackgroundCatalogFragment catalogTab(final int index) throws InterruptedException {
        // The tab count must exceed index, or getTabAt(index) would return null.
        waitUntil("no catalog tabs", () -> main.tabLayout != null && main.tabLayout.getTabCount() > index);
        main.tabLayout.getTabAt(index).select();
        // Tab index and pager fragment index are taken as the same position.
        final BackgroundCatalogFragment catalog = (BackgroundCatalogFragment) main.pagerAdapter.fragments.get(index);
        // Waits both for images and for the pager to report this fragment as current, so the page
        // is loaded and also selected.
        waitUntil("catalog not loaded", () -> catalog.imageList.size() > 0 && main.pagerAdapter.currentFragment == catalog);
        return catalog;
    }

    /** Records the rows an adapter announces as inserted, so a list can be checked against them. */
    public static class InsertedRows extends RecyclerView.AdapterDataObserver {
        public final ArrayList<Integer> rows = new ArrayList<>();

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Expands each announced range into single rows: an insert of 3 items at position 2
            // adds 2, 3 and 4. Other notifications, such as notifyDataSetChanged, add nothing.
            for (int i = positionStart; i < positionStart + itemCount; i++) {
                rows.add(i);
            }
        }

        /** The rows 0 to count - 1, in order. */
        public static List<Integer> upTo(int count) {
            // upTo(4) gives [0, 1, 2, 3], the list a fresh four-image grid should announce.
            ArrayList<Integer> expected = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                expected.add(i);
            }
            return expected;
        }
    }

    /** Hands the picker's result back to the editor, as the system does when the picker finishes. */
    public void returnToEditor() {
        // The picker must already have called finish; its result code and intent are read from its
        // shadow.
        assertTrue(screen.isFinishing());
        ShadowActivity shadow = shadowOf(screen);
        // Passing the original started intent lets Robolectric deliver the result to the editor's
        // onActivityResult under the request code of that call.
        shadowOf(editorController.get()).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Runs the crop screen that the pick page started, presses "Crop" and returns its result. */
    public Uri crop() {
        Intent cropIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), cropIntent.getComponent().getClassName());
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        // Pressing the crop button makes the crop screen set its result, which is read straight
        // from its shadow.
        cropScreen.cropButton.performClick();
        Intent result = shadowOf(cropScreen).getResultIntent();
        // The crop result goes back to the picker, which started the crop, under the crop intent's
        // request code.
        shadowOf(screen).receiveResult(cropIntent, shadowOf(cropScreen).getResultCode(), result);
        shadowOf(Looper.getMainLooper()).idle();
        // UCrop.getOutput reads the output Uri from the result intent.
        return UCrop.getOutput(result);
    }

    /** Taps "Gallery" on the pick page and, with the permissions granted, chooses option which. */
    public void pickOption(int which) {
        // Granting both permissions up front lets the permission check pass without the permission
        // screen seen in deniedPermissionsShowTheSettingsDialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Page 0 is the pick page; the catalog tabs follow from index 1.
        PickImageFragment pick = (PickImageFragment) main.pagerAdapter.fragments.get(0);
        pick.galleryButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(options.isShowing());
        // Position 0 starts a camera capture and position 1 starts a gallery chooser, as
        // aCameraCaptureIsCroppedAndApplied and aGalleryPickIsCroppedAndApplied show.
        options.getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks that the crop wrote a non-empty file, hands the result to the editor, and expects the
     * design to store the cropped Uri as a string. The view's drawable is waited for because the
     * image loads asynchronously.
     */
    public void assertBackgroundImage(Uri cropped) throws InterruptedException {
        assertNotNull(cropped);
        assertTrue(new File(cropped.getPath()).length() > 0);
        returnToEditor();
        assertEquals(cropped.toString(), editor.editedDesign.getBackgroundJson().getBackgroundImage());
        assertTrue(editor.isModified);
        waitUntil("background not shown", () -> editor.backgroundView.getDrawable() != null);
    }

    @Test
    public void aTapInAFreeCatalogAppliesItsBackground() throws Exception {
        openBackgrounds();
        // The stand-in's background catalogs (sub category 1): "Pastels" (free), "Nursery Patterns".
        assertEquals(3, main.pagerAdapter.getCount());
        // Three pages: the pick page plus two catalogs, with "Pastels" second.
        assertEquals("Pastels", main.pagerAdapter.getPageTitle(1));
        BackgroundCatalogFragment pastels = catalogTab(1);
        assertEquals(4, pastels.imageList.size());
        String image = pastels.imageList.get(0).getCompressedImg();
        row(pastels.recyclerView, 0).performClick();
        // Without premium an interstitial comes first; closing it applies the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // The picker stays open while the ad shows and finishes only once the ad is closed.
        assertFalse(screen.isFinishing());
        ad.findViewById(android.R.id.closeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        returnToEditor();
        // The design stores the image's compressed-image value, not its id.
        assertEquals(image, editor.editedDesign.getBackgroundJson().getBackgroundImage());
        assertTrue(editor.isModified);
        waitUntil("background not shown", () -> editor.backgroundView.getDrawable() != null);
    }

    @Test
    public void aTapOnAPremiumBackgroundAsksToUnlock() throws Exception {
        openBackgrounds();
        BackgroundCatalogFragment patterns = catalogTab(2);
        // Row 1 of the second catalog is a premium image, so the tap opens the unlock dialog
        // instead of applying it.
        row(patterns.recyclerView, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.unlockDialog.isShowing());
        assertFalse(screen.isFinishing());
        main.unlockDialog.findViewById(R.id.btnPurchase).performClick();
        Intent premium = shadowOf(screen).getNextStartedActivity();
        // The purchase screen is started with EXTRA_FRAGMENT_SIGNUP set to 3; the default of 0
        // would show the extra is missing.
        assertEquals(3, premium.getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0));
        // Billing answers unpaid: nothing is applied.
        assertFalse(screen.isFinishing());
        assertFalse(PurchaseManager.getInstance().isPurchased());
    }

    @Test
    public void aFailedCatalogListLeavesThePickYourOwnPage() throws Exception {
        // Failing the catalog-list endpoint leaves no catalog tabs to add.
        CatalogServer.fail("getCatalogBySubCategoryId", 500, "Server error");
        openBackgrounds();
        // Waits for any tab, then asserts there is exactly one: the pick page.
        waitUntil("no tabs", () -> main.tabLayout.getTabCount() > 0);
        assertEquals(1, main.pagerAdapter.getCount());
        assertTrue(main.pagerAdapter.fragments.get(0) instanceof PickImageFragment);
    }

    @Test
    public void aFailedCatalogShowsItsErrorViewAndATapLoadsAgain() throws Exception {
        // Only the image endpoint fails, so the catalog list still loads and all three tabs
        // appear.
        CatalogServer.fail("getImagesByCatalogId", 500, "Server error");
        openBackgrounds();
        waitUntil("no catalog tabs", () -> main.tabLayout.getTabCount() == 3);
        final BackgroundCatalogFragment pastels = (BackgroundCatalogFragment) main.pagerAdapter.fragments.get(1);
        waitUntil("no error view", () -> pastels.errorView != null && pastels.errorView.getVisibility() == View.VISIBLE);
        // Failures are cleared before the tap so that the reload succeeds.
        CatalogServer.clearFailures();
        InsertedRows inserted = new InsertedRows();
        // Registered after the error, so only inserts made by the retry are counted.
        pastels.adapter.registerAdapterDataObserver(inserted);
        pastels.errorView.performClick();
        waitUntil("not loaded again", () -> pastels.imageList.size() == 4);
        assertEquals(View.GONE, pastels.errorView.getVisibility());
        // The grid is told of each of the four new images.
        assertEquals(InsertedRows.upTo(4), inserted.rows);
    }

    @Test
    public void anExpiredSessionWithoutANewTokenShowsTheErrorViewOnce() throws Exception {
        // The server rejects the session and sends no new token.
        CatalogServer.fail("getImagesByCatalogId", 401, "Session expired.");
        openBackgrounds();
        waitUntil("no catalog tabs", () -> main.tabLayout.getTabCount() == 3);
        final BackgroundCatalogFragment pastels = (BackgroundCatalogFragment) main.pagerAdapter.fragments.get(1);
        waitUntil("no error view", () -> pastels.errorView != null && pastels.errorView.getVisibility() == View.VISIBLE);
        // Counts the image requests made up to the moment the error view shows.
        long asked = CatalogServer.requests().stream().filter(r -> r.endsWith("/getImagesByCatalogId")).count();
        // Advances the clock 2 seconds and then waits half a second of real time, so delayed or
        // in-flight retries have a chance to reach the server. An equal count means none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asked, CatalogServer.requests().stream().filter(r -> r.endsWith("/getImagesByCatalogId")).count());
    }

    @Test
    public void aCatalogOpenedFromTheListShowsItsImagesAndBackShowsTheTabsAgain() throws Exception {
        openBackgrounds();
        waitUntil("no catalog tabs", () -> main.tabLayout.getTabCount() == 3);
        // Opened from the catalog list, as that list's item click does: it takes the place of the tabs.
        main.onItemClick(0, main.catalogList.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        final BackgroundCatalogFragment opened = (BackgroundCatalogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(BackgroundCatalogFragment.class.getName());
        waitUntil("opened catalog not loaded", () -> opened.imageList.size() == 4);
        // Opening a catalog from the list clears the pager, so viewPager is null while the catalog
        // is shown.
        assertNull(main.viewPager);

        // Popping the back stack rebuilds the tabs; they are waited for, not assumed, after the
        // idle.
        screen.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil("tabs not shown again", () -> main.tabLayout != null && main.tabLayout.getTabCount() == 3);
        assertEquals("Pastels", main.tabLayout.getTabAt(1).getText().toString());
        // The rebuilt "Pastels" tab loads its four images again.
        assertEquals(4, catalogTab(1).imageList.size());
    }

    @Test
    public void aWatchedRewardedVideoUnlocksAndAppliesThePremiumBackground() throws Exception {
        openBackgrounds();
        BackgroundCatalogFragment patterns = catalogTab(2);
        // Image at row 2 of the second catalog, kept so its fields can be checked after the
        // unlock.
        StickerImage image = patterns.imageList.get(2);
        row(patterns.recyclerView, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog unlock = main.unlockDialog;
        unlock.findViewById(R.id.btnWatchVideo).performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        // The rewarded ad is a dialog of its own, shown on top of the unlock dialog.
        assertNotSame(unlock, ad);
        ad.findViewById(android.R.id.closeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(unlock.isShowing());
        // Watching the ad marks the image as free (1) in the list itself, and the catalog records
        // its id, as a string, as unlocked.
        assertEquals(1, (int) image.getIsFree());
        assertTrue(patterns.isImageUnlocked(String.valueOf(image.getImgId())));
        returnToEditor();
        assertEquals(image.getCompressedImg(), editor.editedDesign.getBackgroundJson().getBackgroundImage());
    }

    @Test
    public void aPickThatIsNoImageIsRefused() throws Exception {
        openBackgrounds();
        // Option 1 starts the gallery chooser.
        pickOption(1);
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A text file in the app's cache dir stands for a picked file that is not an image.
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes());
        }
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        shadowOf(Looper.getMainLooper()).idle();
        // No next started activity means no crop screen was started for the file; the picker also
        // stays open.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aGalleryPickIsCroppedAndApplied() throws Exception {
        openBackgrounds();
        pickOption(1);
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The gallery is reached through a system chooser, not a direct gallery intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The gallery hands a content Uri; the picker copies the image before cropping it.
        Uri picked = FileProvider.getUriForFile(screen, "com.alrebex.pregnancyphotoeditor.fileprovider", new File(imageFile("gallery.png")));
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        // The copy is kept under a "picked" directory with the picked file's name.
        assertTrue(((PickImageFragment) main.pagerAdapter.fragments.get(0)).imagePath.endsWith("/picked/gallery.png"));
        assertBackgroundImage(crop());
    }

    @Test
    public void anOversizedPickIsRefusedAndTheEarlierPickIsKept() throws Exception {
        openBackgrounds();
        // The gallery hands content Uris; the picker copies each image before checking it.
        ShadowContentResolver gallery = shadowOf(screen.getContentResolver());
        Uri first = Uri.parse("content://gallery.example/images/kept.png");
        gallery.registerInputStream(first, new FileInputStream(imageFile("kept.png")));
        Uri second = Uri.parse("content://gallery.example/images/big.png");
        // 21 MB of zero bytes, above the 20 MB limit the next comment names.
        gallery.registerInputStream(second, new ByteArrayInputStream(new byte[21 * 1024 * 1024]));
        pickOption(1);
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(first));
        shadowOf(Looper.getMainLooper()).idle();
        PickImageFragment pick = (PickImageFragment) main.pagerAdapter.fragments.get(0);
        String kept = pick.imagePath;
        // The user backs out of the crop screen and picks an image over 20 MB.
        Intent cropIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Cancelling the crop leaves the first copy as the pick page's current image.
        shadowOf(screen).receiveResult(cropIntent, Activity.RESULT_CANCELED, null);
        pickOption(1);
        chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(second));
        shadowOf(Looper.getMainLooper()).idle();
        // No crop is started for the oversized pick, the earlier path is kept and its file still
        // exists.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        assertEquals(kept, pick.imagePath);
        assertTrue(new File(kept).exists());
        // No copy named big.png is left beside the kept file.
        assertFalse(new File(new File(kept).getParent(), "big.png").exists());
    }

    @Test
    public void aCameraCaptureIsCroppedAndApplied() throws Exception {
        openBackgrounds();
        pickOption(0);
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera app writes its photo where the picker asked.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileInputStream in = new FileInputStream(imageFile("camera.png")); FileOutputStream out = new FileOutputStream(output.getPath())) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // The result intent carries no data, so the picker must use the output file it chose
        // itself.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        Uri cropped = crop();
        // The cropped file decodes as a bitmap, checked here by its width.
        assertEquals(60, BitmapFactory.decodeFile(cropped.getPath()).getWidth());
        assertBackgroundImage(cropped);
    }

    @Test
    public void aColourFromTheColourDialogIsApplied() throws Exception {
        openBackgrounds();
        PickImageFragment pick = (PickImageFragment) main.pagerAdapter.fragments.get(0);
        pick.colorButton.performClick();
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        // Red 255, green 128 and blue 0 are hex FF, 80 and 00, hence "#FF8000" below.
        dialog.redInput.setText("255");
        dialog.greenInput.setText("128");
        dialog.blueInput.setText("0");
        dialog.okButton.performClick();
        returnToEditor();
        // A colour replaces any background image, so the image is null.
        assertNull(editor.editedDesign.getBackgroundJson().getBackgroundImage());
        assertEquals("#FF8000", editor.editedDesign.getBackgroundJson().getBackgroundColor());
        // The drawable's colour adds full alpha: 0xFF followed by FF8000.
        assertEquals(0xFFFF8000, ((ColorDrawable) editor.backgroundView.getBackground()).getColor());
    }

    @Test
    public void deniedPermissionsShowTheSettingsDialog() throws Exception {
        openBackgrounds();
        // Denying both permissions makes the gallery tap go through Dexter's own screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        PickImageFragment pick = (PickImageFragment) main.pagerAdapter.fragments.get(0);
        pick.galleryButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Dexter asks through its own screen; the user denies there.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Both permissions come back denied, in the order of PERMISSIONS.
        dexter.onRequestPermissionsResult(42, PERMISSIONS, denied);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        // Drops the starts recorded on the application so far, so they can't be confused with the
        // settings start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(screen).getNextStartedActivity();
        // The positive button opens the app's system settings page, and the picker stays open.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.getAction());
        assertFalse(screen.isFinishing());
    }
}
