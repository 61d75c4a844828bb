/*
 * Tests the saved-designs tab of the main screen. CatalogServer is started once before the class's
 * tests and stopped after them. Each test clears the tbl_re_edit table, may insert one design
 * through ReEditDAO with a preview path, opens the tab, taps the design's row and works the bottom
 * sheet that appears. Share must start a chooser wrapping ACTION_SEND with the preview as its
 * stream. Print must reach the print manager. A design with an empty preview must raise an alert
 * instead of sharing, and Edit must start EditActivity with the design's id. tapDesign and waitFor
 * bridge the asynchronous steps by idling the main looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.activity.EditActivity;
import com.alrebex.pregnancyphotoeditor.ui.activity.NEWBusinessCardMainActivity;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import catalogserver.CatalogServer;

/**
 * The saved designs list (MyDesignImageListFragment, the main screen's My Design tab): a tap on a
 * design opens its sheet with edit, share and print.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDesignsTest {

    @BeforeClass
    public static void startServer() {
        CatalogServer.start();
    }

    @AfterClass
    public static void stopServer() {
        CatalogServer.stop();
    }

    @Before
    public void setUp() {
        // Deleting every row keeps designs from earlier tests out of the list, and the item counts
        // asserted below depend on that.
        DbHelper.getInstance().getWritableDatabase().delete("tbl_re_edit", null, null);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** A design saved for re-edit with its preview, as the editor's save leaves it. */
    static int saveDesign(String preview) {
        DesignJson design = EditorTest.template(600, 800, null);
        // The preview path travels inside the design JSON; an empty string gives a design with no
        // preview.
        design.setSampleImg(preview);
        // insertDesign returns the new row's id as a String; it is parsed so
        // editOpensTheDesignForReEditing can compare it with the intent's int extra.
        return Integer.parseInt(new ReEditDAO(RuntimeEnvironment.getApplication()).insertDesign(StickerEditorFragment.gson().toJson(design)));
    }

    /** Opens the main screen's My Design tab and taps the design in row 1 (row 0 is the list's header): its sheet. */
    static BottomSheetDialog tapDesign() {
        NEWBusinessCardMainActivity main = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().visible().get();
        main.findViewById(R.id.btnMyDesign).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MyDesignImageListFragment fragment = (MyDesignImageListFragment) main.getSupportFragmentManager().findFragmentByTag(MyDesignImageListFragment.class.getName());
        // Two items: the header at position 0 plus the one saved design.
        assertEquals(2, fragment.adapter.getItemCount());
        MyArtTest.row(fragment.recyclerView, 1).performClick();
        // The latest dialog is the sheet opened by the row click.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    /**
     * Polls the condition while idling the main looper, and fails with the given message once
     * 10000 ms have passed without it holding.
     */
    static void waitFor(java.util.function.BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            if (System.currentTimeMillis() > end) {
                fail(what);
            }
        }
    }

    @Test
    public void noSavedDesignShowsTheEmptyState() {
        NEWBusinessCardMainActivity main = Robolectric.buildActivity(NEWBusinessCardMainActivity.class).setup().visible().get();
        main.findViewById(R.id.btnMyDesign).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MyDesignImageListFragment fragment = (MyDesignImageListFragment) main.getSupportFragmentManager().findFragmentByTag(MyDesignImageListFragment.class.getName());
        // With no design, only the header is counted and the empty view is shown.
        assertEquals(1, fragment.adapter.getItemCount());
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
    }

    @Test
    public void shareSendsTheDesignPreview() throws Exception {
        File preview = MyArtTest.savedImage("design_1.png", 1000000L);
        saveDesign(preview.getAbsolutePath());
        BottomSheetDialog sheet = tapDesign();
        sheet.findViewById(R.id.btnSheetShare).performClick();
        // The sheet must be dismissed by the time the share is started.
        assertFalse(sheet.isShowing());
        // Robolectric records the started chooser on the application, so it is read from there.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser carries the actual send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the ending is checked, so any URI that ends in the preview's file name passes.
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("/design_1.png"));
    }

    @Test
    public void printHandsThePreviewToThePrintManager() throws Exception {
        saveDesign(MyArtTest.savedImage("design_1.png", 1000000L).getAbsolutePath());
        BottomSheetDialog sheet = tapDesign();
        sheet.findViewById(R.id.btnSheetPrint).performClick();
        // The host has no print service: the print manager, handed the job, says so in its log.
        waitFor(() -> !ShadowLog.getLogsForTag("PrintManager").isEmpty(), "nothing handed to the print manager");
        // No toast means no error message was shown for the print attempt.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void designWithoutPreviewCannotBeShared() {
        // An empty preview path; the share below must refuse it.
        saveDesign("");
        BottomSheetDialog sheet = tapDesign();
        sheet.findViewById(R.id.btnSheetShare).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The alert replaces the share, so no activity is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(((TextView) alert.findViewById(android.R.id.message)).getText().toString().contains("preview was not generated"));
    }

    @Test
    public void editOpensTheDesignForReEditing() throws Exception {
        int id = saveDesign(MyArtTest.savedImage("design_1.png", 1000000L).getAbsolutePath());
        BottomSheetDialog sheet = tapDesign();
        sheet.findViewById(R.id.btnSheetEdit).performClick();
        // Edit may show an interstitial first; it is passed before the started activity is read.
        MyArtTest.passTheAdIfShown();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // The default of -1 makes a missing extra fail this check instead of matching by chance.
        assertEquals(id, edit.getIntExtra("re_edit_id", -1));
        // The design is expected to open with is_offline set to 1 and the My Design flag set.
        assertEquals(1, edit.getIntExtra("is_offline", 0));
        assertTrue(edit.getBooleanExtra("is_come_from_my_design", false));
    }
}
