/*
 * Drives the custom size page through Robolectric, from the main screen's button to the editor,
 * with the CatalogServer running for the whole class and Glide torn down after each test. openPage
 * builds the main screen, takes the Intent its button started and hosts that page in
 * BaseFragmentActivity. create fills in and submits the size dialog on the page. Each test then
 * reads what the page started from the application's queue of started activities, in order. The
 * premium and draft outcomes depend on whether a purchase was recorded before openPage.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.activity.BaseFragmentActivity;
import com.alrebex.pregnancyphotoeditor.ui.activity.EditorActivity;
import com.alrebex.pregnancyphotoeditor.ui.activity.LandScapEditorActivity;
import com.alrebex.pregnancyphotoeditor.ui.activity.NEWBusinessCardMainActivity;
import com.android.billingclient.api.PlayStoreBillingService;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import catalogserver.CatalogServer;

/**
 * The custom size page (BaseFragmentActivity page 10, opened from the main screen): a preset
 * opens a blank design of its size in the editor after the interstitial; a typed size does so for
 * a premium user; an empty, out-of-range or too long size is refused, and an unpaid user meets
 * the premium page.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomRatioTest {

    /**
     * Runs once before any test of the class, so every test finds the CatalogServer started.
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
     * Tears down Glide's singleton after each test so image loading from one test does not carry
     * into the next.
     */
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Returns the oldest Intent the application started that has not been read yet, or null when
     * none is left; each call consumes one entry.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps "custom size" on the main screen (whose start reads the store's purchases) and opens that page. */
    static CustomRatioPageFragment openPage() throws InterruptedException {
        NEWBusinessCardMainActivity main = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().get();
        main.findViewById(R.id.btnCustomSize).performClick();
        Intent page = nextStarted();
        // The button must ask BaseFragmentActivity for page 10; a 0 here would mean the extra is
        // absent.
        assertEquals(10, page.getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0));
        // The host is built from that very Intent, so it sees the extras the main screen put in.
        BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class, page).setup().visible().get();
        idle(200);
        // The page fragment is looked up by its class name used as the fragment tag.
        return (CustomRatioPageFragment) host.getSupportFragmentManager().findFragmentByTag(CustomRatioPageFragment.class.getName());
    }

    /**
     * Advances the paused main looper in 50 ms steps and sleeps 5 ms of real time after each, so
     * work on other threads can post back. idle(200) runs four steps, at t = 0, 50, 100 and 150,
     * covering 200 ms of looper time. A value that is not a multiple of 50 rounds up, so idle(120)
     * runs three steps.
     */
    static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    @Test
    public void aPresetOpensABlankDesignOfItsSizeAfterTheAd() throws Exception {
        CustomRatioPageFragment page = openPage();
        // Tapping the portrait preset is expected to request an interstitial before anything
        // opens.
        page.btnInstaPortrait.performClick();
        // 2500 ms of looper time, in 50 steps, gives the ad time to load and show.
        idle(2500);
        // The interstitial the page asked for shows first; the editor opens when it is closed.
        assertNull(nextStarted());
        Dialog ad = ShadowDialog.getLatestDialog();
        // Closing the ad dialog is what releases the editor Intent.
        ad.findViewById(android.R.id.closeButton).performClick();
        idle(100);
        Intent editor = nextStarted();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        Bundle bundle = editor.getBundleExtra("bundle");
        // The design travels as a Serializable inside the nested "bundle" extra, not at the
        // Intent's top level.
        DesignJson design = (DesignJson) bundle.getSerializable("json_obj");
        assertEquals(1080f, design.getWidth(), 0f);
        assertEquals(1350f, design.getHeight(), 0f);
        // is_custom_design is 1 for a design started from this page.
        assertEquals(1, bundle.getInt("is_custom_design"));

        // The editor shows the blank card at that ratio.
        EditorActivity opened = Robolectric.buildActivity(EditorActivity.class, editor).setup().visible().get();
        StickerEditorFragment canvas = EditorTest.editor(opened);
        // Waits until the editor has no pending image load.
        EditorTest.waitFor(canvas);
        assertEquals(0, canvas.stickerView.getAllSticker().size());
        // 1080 / 1350 = 0.8; the measured card may be off by layout rounding, hence the 0.02
        // tolerance.
        assertEquals(1080f / 1350f, canvas.cardView.getWidth() / (float) canvas.cardView.getHeight(), 0.02f);
    }

    /** Opens the custom size dialog and taps "create" with these texts. */
    static Dialog create(CustomRatioPageFragment page, String width, String height) {
        // Each call taps the size button again and takes the latest dialog, so a second call in
        // one test works on the newest dialog shown.
        page.btnCustomSize.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_width)).setText(width);
        ((EditText) dialog.findViewById(R.id.edit_text_height)).setText(height);
        dialog.findViewById(R.id.btn_create).performClick();
        // Runs what the click posted before the caller checks errors or started activities.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void aTypedSizeOpensABlankLandscapeDesignForAPremiumUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The ad-free purchase must be stored before openPage, since the store's purchases are
        // read when the main screen starts there.
        PlayStoreBillingService.recordPurchase(app, app.getString(R.string.PURCHASE_ID_AD_FREE));
        CustomRatioPageFragment page = openPage();
        // Confirms the purchase reached PurchaseManager before the typed size chooses between the
        // editor and the premium page.
        assertTrue(PurchaseManager.getInstance().isPurchased());

        // 1600 by 900 is wider than tall and is expected in the landscape editor, while the 1080
        // by 1350 preset went to the portrait one.
        Dialog dialog = create(page, "1600", "900");
        // A valid size dismisses the dialog.
        assertTrue(!dialog.isShowing());
        Intent editor = nextStarted();
        assertEquals(LandScapEditorActivity.class.getName(), editor.getComponent().getClassName());
        Bundle bundle = editor.getBundleExtra("bundle");
        DesignJson design = (DesignJson) bundle.getSerializable("json_obj");
        assertEquals(1600f, design.getWidth(), 0f);
        assertEquals(900f, design.getHeight(), 0f);
        // A typed size opens with no stickers at all.
        assertTrue(design.getStickerJson().isEmpty());
        // The blank design is stored first; the editor gets its row.
        ArrayList<DesignJson> stored = new ReEditDAO(app).getAll();
        // The last row of the table is the one just inserted; its id must match the re_edit_id
        // handed to the editor.
        DesignJson last = stored.get(stored.size() - 1);
        assertEquals(bundle.getInt("re_edit_id"), (int) last.getReEdit_Id());
        assertEquals(1600f, last.getWidth(), 0f);
    }

    @Test
    public void anEmptyZeroOrTooLongSizeIsRefused() throws Exception {
        CustomRatioPageFragment page = openPage();
        // An empty width and a zero height fail together: each field carries its own error text,
        // and the dialog stays open.
        Dialog dialog = create(page, "", "0");
        assertEquals("Please enter width", ((EditText) dialog.findViewById(R.id.edit_text_width)).getError().toString());
        assertEquals("Please enter valid\nheight.", ((EditText) dialog.findViewById(R.id.edit_text_height)).getError().toString());
        assertTrue(dialog.isShowing());
        // More digits than an int holds is out of range too.
        dialog = create(page, "99999999999", "800");
        assertEquals("Please enter valid\nwidth.", ((EditText) dialog.findViewById(R.id.edit_text_width)).getError().toString());
        assertNull(((EditText) dialog.findViewById(R.id.edit_text_height)).getError());
        assertTrue(dialog.isShowing());
        // No refused size starts any activity.
        assertNull(nextStarted());
    }

    @Test
    public void aValidSizeFromAnUnpaidUserOpensThePremiumPage() throws Exception {
        CustomRatioPageFragment page = openPage();
        // Counts the drafts before submitting, so the test can show that an unpaid attempt stores
        // none.
        int drafts = page.reEditDAO.getAll().size();
        Dialog dialog = create(page, "800", "800");
        Intent premium = nextStarted();
        assertEquals(BaseFragmentActivity.class.getName(), premium.getComponent().getClassName());
        // Page 3 of BaseFragmentActivity is the premium page.
        assertEquals(3, premium.getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0));
        // The dialog stays open behind the premium page.
        assertTrue(dialog.isShowing());
        assertEquals(drafts, page.reEditDAO.getAll().size());
    }
}
