/*
 * Checks saved drafts from both ends: a design saved in the editor, or rows inserted straight
 * through ReEditDAO, must appear on page 9 of BaseFragmentActivity, reopen through the preview and
 * the editor, and go away on delete. Each test starts from an emptied tbl_re_edit. openDrafts
 * hosts the page directly from an Intent instead of going through the main screen. Started
 * activities are read in order through nextStarted, so leftovers from a save are drained before a
 * draft row is tapped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.activity.BaseFragmentActivity;
import com.alrebex.pregnancyphotoeditor.ui.activity.EditActivity;
import com.alrebex.pregnancyphotoeditor.ui.activity.EditorActivity;
import com.bumptech.glide.Glide;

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

import catalogserver.CatalogServer;

/** Saved drafts: page 9 of BaseFragmentActivity, as the main screen's Drafts button opens it. */
@RunWith(RobolectricTestRunner.class)
public class DraftsTest {

    @Before
    public void setUp() {
        // The database helper outlives a test within this class: start each test with no drafts.
        DbHelper.getInstance().getWritableDatabase().delete("tbl_re_edit", null, null);
    }

    @BeforeClass
    public static void startServer() {
        // Runs once per class, before any test.
        CatalogServer.start();
    }

    @AfterClass
    public static void stopServer() {
        CatalogServer.stop();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    static SavedDraftFragment openDrafts() {
        // The page number goes in the same extra key that the main screen's buttons use.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class).putExtra("EXTRA_FRAGMENT_SIGNUP", 9);
        BaseFragmentActivity page = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().visible().get();
        // Lets the fragment finish its posted setup and load the drafts before the caller counts
        // rows.
        shadowOf(Looper.getMainLooper()).idle();
        return (SavedDraftFragment) page.getSupportFragmentManager().findFragmentByTag(SavedDraftFragment.class.getName());
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void draftOfACatalogTemplateIsListedAndReopensWithItsLayers() throws Exception {
        // A catalog template, as the preview hands it to the editor: online, its image by catalog name.
        DesignJson template = EditorTest.template(600, 800, "sticker_heart.png");
        template.setIsOffline(0);
        template.setJsonId(1001);
        // -1 as the re-edit id starts a design with no stored row, so the save below inserts one.
        ActivityController<EditorActivity> first = EditorTest.open(EditorActivity.class, template, -1);
        StickerEditorFragment editor = EditorTest.editor(first.get());
        EditorTest.waitFor(editor);
        first.get().findViewById(R.id.btnSave).performClick();
        // Waits for the save to finish writing before the activity is torn down.
        EditorTest.waitFor(editor);
        // Destroys the first editor so only the reopened screens are live.
        first.pause().stop().destroy();
        // Empties the started-activity queue; otherwise the next nextStarted would return the
        // share screen instead of what the draft row opens.
        while (nextStarted() != null) {
            // the share screen the save opened
        }

        SavedDraftFragment drafts = openDrafts();
        // Exactly one draft after one save, with the empty view hidden.
        assertEquals(1, drafts.draftAdapter.getItemCount());
        assertEquals(View.GONE, drafts.emptyView.getVisibility());
        MyArtTest.row(drafts.draftList, 0).performClick();
        // The row tap may show an interstitial first; the helper gets past it so the edit Intent
        // is queued.
        MyArtTest.passTheAdIfShown();
        Intent edit = nextStarted();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // The preview is given the stored row that the first save created.
        assertEquals(editor.reEditId, edit.getIntExtra("re_edit_id", -1));

        EditActivity preview = Robolectric.buildActivity(EditActivity.class, edit).setup().visible().get();
        // Polls up to 500 times with 10 ms sleeps, about 5 s of real time, until the preview image
        // is set; the loop ends as soon as it is.
        for (int i = 0; i < 500 && preview.frontCardImage.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // No size comes with a draft: the card takes its preview image's shape.
        assertEquals(600f / 800f, preview.frontCardView.getWidth() / (float) preview.frontCardView.getHeight(), 0.02f);
        preview.findViewById(R.id.btnEdit).performClick();
        Intent reopen = nextStarted();
        assertEquals(EditorActivity.class.getName(), reopen.getComponent().getClassName());
        EditorActivity again = Robolectric.buildActivity(EditorActivity.class, reopen).setup().visible().get();
        StickerEditorFragment reopened = EditorTest.editor(again);
        EditorTest.waitFor(reopened);
        // Two layers come back, the catalog image and then the "Hello" text.
        assertEquals(2, reopened.stickerView.getAllSticker().size());
        assertEquals("Hello", ((TextSticker) reopened.stickerView.getAllSticker().get(1)).text);
        // The reopened editor keeps the draft's row id, so the second save below can be checked to
        // leave a single row.
        assertEquals(editor.reEditId, reopened.reEditId);

        // Saved again, it stays one draft.
        again.findViewById(R.id.btnSave).performClick();
        EditorTest.waitFor(reopened);
        assertEquals(1, new ReEditDAO(RuntimeEnvironment.getApplication()).getAll().size());
    }

    @Test
    public void deleteRemovesTheDraftUntilTheListIsEmpty() {
        ReEditDAO store = new ReEditDAO(RuntimeEnvironment.getApplication());
        // Drafts are inserted as JSON from the editor's own Gson, 600 by 800 first and 1280 by 720
        // second, neither with layers.
        store.insertDesign(StickerEditorFragment.gson().toJson(EditorTest.template(600, 800, null)));
        store.insertDesign(StickerEditorFragment.gson().toJson(EditorTest.template(1280, 720, null)));
        SavedDraftFragment drafts = openDrafts();
        assertEquals(2, drafts.draftAdapter.getItemCount());

        // Row 0 is the draft inserted first: after its delete, the one left is 1280 wide.
        MyArtTest.row(drafts.draftList, 0).findViewById(R.id.btnDeleteDraft).performClick();
        assertEquals(1, drafts.draftAdapter.getItemCount());
        assertEquals(1, store.getAll().size());
        assertEquals(1280f, store.getAll().get(0).getWidth(), 0f);
        // With one draft left the empty view stays hidden.
        assertEquals(View.GONE, drafts.emptyView.getVisibility());

        MyArtTest.row(drafts.draftList, 0).findViewById(R.id.btnDeleteDraft).performClick();
        assertEquals(0, store.getAll().size());
        // Deleting the last draft shows the empty view.
        assertEquals(View.VISIBLE, drafts.emptyView.getVisibility());
    }

    @Test
    public void noDraftsShowsTheEmptyState() {
        SavedDraftFragment drafts = openDrafts();
        // With the table emptied by setUp there are no rows, and the empty view shows.
        assertEquals(0, drafts.draftAdapter.getItemCount());
        assertEquals(View.VISIBLE, drafts.emptyView.getVisibility());
    }
}
