/*
 * Starts EditorActivity or LandScapEditorActivity with a DesignJson in the "bundle" extra and
 * checks loading, layers, touch gestures, saving and leaving. template builds the design, open
 * wraps it in the Intent and starts the activity, and editor finds the StickerEditorFragment.
 * waitFor idles the main looper until that fragment reports no pending loads and no running save.
 * The touch helpers convert design coordinates to view pixels with onView before dispatching
 * MotionEvents, because the sticker view draws the design scaled to its own size.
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
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.activity.EditorActivity;
import com.alrebex.pregnancyphotoeditor.ui.activity.LandScapEditorActivity;
import com.alrebex.pregnancyphotoeditor.ui.view.sticker.StickerView;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The editor core, started as the app starts it: an Intent with the design in the "bundle" extra. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    @After
    public void tearDown() {
        // Tears down Glide's singleton after every test, so image loading from one test does not
        // carry into the next.
        Glide.tearDown();
    }

    /** A 60 x 40 red PNG in the app's cache, as a picked sticker or photo would be. */
    public static String imageFile(String name) throws Exception {
        // The file sits in the application's cache directory under the given name, so distinct
        // names keep tests from overwriting each other's image.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Builds a design of the given size with a "#336699" background and an empty frame, marked
     * offline; a null stickerPath gives a blank design with no layers.
     */
    public static DesignJson template(float width, float height, String stickerPath) {
        DesignJson design = new DesignJson();
        design.setWidth(width);
        design.setHeight(height);
        design.setIsOffline(1);
        BackgroundJson background = new BackgroundJson();
        background.setBackgroundColor("#336699");
        design.setBackgroundJson(background);
        design.setFrameJson(new FrameJson());
        // With a path, the design gets one 200 by 120 image at (100, 100) and one "Hello" text at
        // (50, 400); tests rely on the image being layer 0 and the text layer 1.
        if (stickerPath != null) {
            StickerItem sticker = new StickerItem();
            sticker.setStickerImage(stickerPath);
            sticker.setXPos(100f);
            sticker.setYPos(100f);
            sticker.setWidth(200f);
            sticker.setHeight(120f);
            sticker.setAngle(0.0);
            ArrayList<StickerItem> stickers = new ArrayList<>();
            stickers.add(sticker);
            design.setStickerJson(stickers);
            TextItem text = new TextItem();
            text.setText("Hello");
            text.setColor("#000000");
            text.setSize(40f);
            text.setXPos(50f);
            text.setYPos(400f);
            text.setAngle(0.0);
            ArrayList<TextItem> texts = new ArrayList<>();
            texts.add(text);
            design.setTextJson(texts);
        }
        return design;
    }

    public static <T extends AppCompatActivity> ActivityController<T> open(Class<T> type, DesignJson design, int reEditId) {
        Bundle bundle = new Bundle();
        // 0 marks a design wider than tall and 1 anything else, so a square design counts as 1.
        bundle.putInt("orientation", design.getWidth() > design.getHeight() ? 0 : 1);
        bundle.putInt("re_edit_id", reEditId);
        bundle.putSerializable("json_obj", design);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("bundle", bundle);
        // visible() attaches the window so views are measured and laid out before tests read their
        // sizes.
        return Robolectric.buildActivity(type, intent).setup().visible();
    }

    public static StickerEditorFragment editor(AppCompatActivity activity) {
        // Returns null if the activity did not add the editor fragment under its class name.
        return (StickerEditorFragment) activity.getSupportFragmentManager().findFragmentByTag(StickerEditorFragment.class.getName());
    }

    /** Idles the main looper until the editor has no image loading and no save running (10 s at most). */
    public static void waitFor(StickerEditorFragment editor) throws Exception {
        // A 10 s real-time deadline; past it the test fails instead of looping forever.
        long end = System.currentTimeMillis() + 10000;
        // A do-while, so the looper is idled at least once even when the editor is already idle.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            if (System.currentTimeMillis() > end) {
                fail("editor still busy");
            }
        } while (editor.pendingLoads > 0 || editor.isSaving);
        // One more idle runs whatever the last load or save posted as it ended.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void touch(View view, int action, float x, float y) {
        // The event time and down time are the same instant, with no meta state; the event is
        // recycled once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A point of the design in the view's pixels. */
    public static PointF onView(StickerView view, PointF design) {
        // Scales each axis by the view size over the design size: with a view 300 pixels wide and
        // a design 600 wide, design x 100 lands at 50 pixels.
        return new PointF(design.x * view.getWidth() / view.designWidth, design.y * view.getHeight() / view.designHeight);
    }

    @Test
    public void opensTemplateInPortraitEditor() throws Exception {
        ActivityController<EditorActivity> controller = open(EditorActivity.class, template(600, 800, imageFile("s1.png")), -1);
        StickerEditorFragment editor = editor(controller.get());
        waitFor(editor);
        // One image layer and one text layer, and the layer list shows both.
        assertEquals(2, editor.stickerView.getAllSticker().size());
        assertTrue(editor.stickerView.getAllSticker().get(0) instanceof DrawableSticker);
        assertTrue(editor.stickerView.getAllSticker().get(1) instanceof TextSticker);
        // 600 / 800 = 0.75, within 0.02 to allow for layout rounding.
        assertEquals(600f / 800f, editor.cardView.getWidth() / (float) editor.cardView.getHeight(), 0.02f);
        assertEquals(2, editor.layerAdapter.getItemCount());
    }

    @Test
    public void opensBlankSizeInLandscapeEditorAndAddsText() throws Exception {
        ActivityController<LandScapEditorActivity> controller = open(LandScapEditorActivity.class, template(1280, 720, null), -1);
        StickerEditorFragment editor = editor(controller.get());
        waitFor(editor);
        assertEquals(0, editor.stickerView.getAllSticker().size());
        // 1280 / 720 is about 1.78, so the card is drawn in landscape shape.
        assertEquals(1280f / 720f, editor.cardView.getWidth() / (float) editor.cardView.getHeight(), 0.02f);

        controller.get().findViewById(R.id.btnText).performClick();
        // The text button starts page 4 for a result instead of editing in place.
        Intent started = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(4, started.getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0));
        // Answering with a "text" extra adds a TextSticker, makes it the current sticker and marks
        // the design modified.
        shadowOf(controller.get()).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("text", "Baby"));
        assertEquals(1, editor.stickerView.getAllSticker().size());
        TextSticker text = (TextSticker) editor.stickerView.getCurrentSticker();
        assertEquals("Baby", text.text);
        assertTrue(editor.isModified);

        // A text longer than the design is wide comes in smaller, within the design.
        String[] quotes = controller.get().getResources().getStringArray(R.array.editor_quotes);
        // Two quotes from the editor's array, joined by a space, make the long text, sent as a
        // second answer to the same started Intent.
        shadowOf(controller.get()).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("text", quotes[1] + " " + quotes[2]));
        float[] corners = editor.stickerView.getCurrentSticker().getMappedCorners();
        // corners[0] is the first corner's x and corners[2] the top-right x, both in design units,
        // so both must stay within 0 to 1280.
        assertTrue(corners[0] >= 0 && corners[2] <= 1280);
    }

    @Test
    public void touchMovesScalesAndRotatesTheSticker() throws Exception {
        ActivityController<EditorActivity> controller = open(EditorActivity.class, template(600, 800, imageFile("s2.png")), -1);
        StickerEditorFragment editor = editor(controller.get());
        waitFor(editor);
        StickerView view = editor.stickerView;
        Sticker sticker = view.getAllSticker().get(0);
        // The drag starts at the sticker's center converted to view pixels, so the touch lands on
        // the sticker.
        PointF start = onView(view, sticker.getMappedCenter());

        touch(view, MotionEvent.ACTION_DOWN, start.x, start.y);
        // The move is 30 pixels right and 20 down; the center must follow within half a pixel.
        touch(view, MotionEvent.ACTION_MOVE, start.x + 30, start.y + 20);
        touch(view, MotionEvent.ACTION_UP, start.x + 30, start.y + 20);
        // Touching the sticker also selects it.
        assertEquals(sticker, view.getCurrentSticker());
        PointF moved = onView(view, sticker.getMappedCenter());
        assertEquals(start.x + 30, moved.x, 0.5f);
        assertEquals(start.y + 20, moved.y, 0.5f);

        // Two fingers spread apart and turn: the sticker grows and turns with them.
        long t = SystemClock.uptimeMillis();
        // Each pointer needs its own id for the multi-touch events below.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        // The fingers start 20 pixels apart on a horizontal line through the center.
        MotionEvent.PointerCoords[] down = coords(moved.x - 10, moved.y, moved.x + 10, moved.y);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, props, down, 0, 0, 1, 1, 0, 0, 0, 0));
        // The pointer index shifted into the action marks the second finger, index 1, going down.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, down, 0, 0, 1, 1, 0, 0, 0, 0));
        MotionEvent.PointerCoords[] spread = coords(moved.x, moved.y - 20, moved.x, moved.y + 20);
        // Moving the fingers to 40 pixels apart on a vertical line doubles their distance and
        // turns the line between them a quarter turn, so a scale of 2 and an angle of 90 degrees
        // are expected; the sign of the angle is left open.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 2, props, spread, 0, 0, 1, 1, 0, 0, 0, 0));
        // Lifting the second finger ends the gesture at the last spread.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, spread, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(2f, sticker.getCurrentScale(), 0.05f);
        assertEquals(90f, Math.abs(sticker.getCurrentAngle()), 1f);
        assertTrue(editor.isModified);
    }

    /**
     * Two pointer coordinates with pressure and size 1, the first pointer first.
     */
    public static MotionEvent.PointerCoords[] coords(float x0, float y0, float x1, float y1) {
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
        a.x = x0;
        a.y = y0;
        a.pressure = 1;
        a.size = 1;
        MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
        b.x = x1;
        b.y = y1;
        b.pressure = 1;
        b.size = 1;
        return new MotionEvent.PointerCoords[]{a, b};
    }

    @Test
    public void layersListLocksHidesAndHandleFlips() throws Exception {
        ActivityController<EditorActivity> controller = open(EditorActivity.class, template(600, 800, imageFile("s3.png")), -1);
        StickerEditorFragment editor = editor(controller.get());
        waitFor(editor);
        // Opens the layer panel, whose list is then read straight from the activity.
        controller.get().findViewById(R.id.btnLayers).performClick();
        RecyclerView list = controller.get().findViewById(R.id.listLayers);
        // The text is the top layer, so the image is the second row.
        Sticker image = editor.stickerView.getAllSticker().get(0);

        // Locking through the row sets the sticker's locked flag.
        row(list, 1).lockIcon.performClick();
        assertTrue(image.locked);
        PointF center = onView(editor.stickerView, image.getMappedCenter());
        touch(editor.stickerView, MotionEvent.ACTION_DOWN, center.x, center.y);
        touch(editor.stickerView, MotionEvent.ACTION_MOVE, center.x + 40, center.y);
        touch(editor.stickerView, MotionEvent.ACTION_UP, center.x + 40, center.y);
        // A 40-pixel drag on a locked sticker leaves its center where it was.
        assertEquals(center.x, onView(editor.stickerView, image.getMappedCenter()).x, 0.5f);
        // A second tap on the lock clears the flag.
        row(list, 1).lockIcon.performClick();
        assertFalse(image.locked);

        // The flip handle sits on the selected sticker's top-right corner.
        float[] corners = image.getMappedCorners();
        // The corner is converted from design units to view pixels before the tap.
        PointF topRight = onView(editor.stickerView, new PointF(corners[2], corners[3]));
        touch(editor.stickerView, MotionEvent.ACTION_DOWN, topRight.x, topRight.y);
        touch(editor.stickerView, MotionEvent.ACTION_UP, topRight.x, topRight.y);
        // A tap on the handle flips the sticker without rotating it.
        assertTrue(image.flipped);
        assertEquals(0f, image.getCurrentAngle(), 0.01f);

        // Hiding a layer clears its visible flag and drops the selection.
        row(list, 1).visibilityIcon.performClick();
        assertFalse(image.isVisible);
        assertEquals(null, editor.stickerView.getCurrentSticker());
    }

    /** The row's holder, after laying the list out again (a selection rebinds the rows). */
    public static LayerAdapter.StickerViewHolder row(RecyclerView list, int position) {
        // Measures the list at exactly 400 by 800 and lays it out, because
        // findViewHolderForAdapterPosition only returns holders of laid-out rows and gives null
        // otherwise.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        return (LayerAdapter.StickerViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void saveWritesMyArtImageAndDraftReopensWithSameLayers() throws Exception {
        ActivityController<EditorActivity> controller = open(EditorActivity.class, template(600, 800, imageFile("s4.png")), -1);
        StickerEditorFragment editor = editor(controller.get());
        waitFor(editor);
        // Adds a third layer, so the reopened draft can show that added text survives.
        editor.addText("Second");
        ArrayList<Runnable> writes = new ArrayList<>();
        // AsyncTask work is collected instead of run, holding back the image write until the test
        // runs it.
        ShadowPausedAsyncTask.overrideExecutor(writes::add);
        controller.get().findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Captured, image not yet written: the editor stays busy and a second tap starts no second save.
        assertTrue(editor.isSaving);
        controller.get().findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only one write is queued for the two taps.
        assertEquals(1, writes.size());
        // Running the write on the test thread completes the save.
        writes.get(0).run();
        waitFor(editor);
        assertNotNull(editor.savedImagePath);
        File image = new File(editor.savedImagePath);
        assertTrue(image.exists());
        // The image is written to the my-art directory.
        assertEquals(StickerEditorFragment.myArtDirectory(controller.get()).getAbsolutePath(), image.getParent());
        // Saving clears the modified flag.
        assertFalse(editor.isModified);
        Intent share = shadowOf(controller.get()).getNextStartedActivity();
        // The save opens the share screen, checked by class name.
        assertEquals("com.alrebex.pregnancyphotoeditor.ui.activity.ShareImgActivity", share.getComponent().getClassName());

        String json;
        // Reads the stored JSON straight from tbl_re_edit by the row id the save assigned.
        try (Cursor cursor = DbHelper.getInstance().getReadableDatabase().rawQuery("SELECT json_data FROM tbl_re_edit WHERE id = ?",
                new String[]{String.valueOf(editor.reEditId)})) {
            assertTrue(cursor.moveToFirst());
            json = cursor.getString(0);
        }
        DesignJson draft = StickerEditorFragment.gson().fromJson(json, DesignJson.class);
        // The draft records the saved image path as its sample image.
        assertEquals(editor.savedImagePath, draft.getSampleImg());
        // The image layer's center in design units before closing, compared again after reopening.
        PointF before = editor.stickerView.getAllSticker().get(0).getMappedCenter();
        controller.pause().stop().destroy();

        // Reopening passes the draft's own row id, as the drafts page does.
        ActivityController<EditorActivity> again = open(EditorActivity.class, draft, draft.getReEdit_Id());
        StickerEditorFragment reopened = editor(again.get());
        waitFor(reopened);
        // Image, "Hello" and "Second", in the order they were added.
        assertEquals(3, reopened.stickerView.getAllSticker().size());
        assertEquals("Second", ((TextSticker) reopened.stickerView.getAllSticker().get(2)).text);
        PointF after = reopened.stickerView.getAllSticker().get(0).getMappedCenter();
        assertEquals(before.x, after.x, 0.5f);
        assertEquals(before.y, after.y, 0.5f);
    }

    @Test
    public void saveToGalleryPanelSavesAndStaysInTheEditor() throws Exception {
        ActivityController<EditorActivity> controller = open(EditorActivity.class, template(600, 800, imageFile("s5.png")), -1);
        StickerEditorFragment editor = editor(controller.get());
        waitFor(editor);
        // The gallery button opens a panel fragment instead of saving at once.
        controller.get().findViewById(R.id.btnSaveToGallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CameraMainFragment panel = (CameraMainFragment) controller.get().getSupportFragmentManager().findFragmentByTag(CameraMainFragment.class.getName());
        // The panel reports back to the editor fragment.
        assertEquals(editor, panel.editorListener);
        panel.getView().findViewById(R.id.btnAddToGallery).performClick();
        waitFor(editor);
        assertTrue(new File(editor.savedImagePath).exists());
        // Saving from the panel also stores a draft row, replacing the -1 id.
        assertTrue(editor.reEditId != -1);
        // A toast confirms the save; the activity keeps running and opens nothing.
        assertEquals(controller.get().getString(R.string.editor_saved), ShadowToast.getTextOfLatestToast());
        assertFalse(controller.get().isFinishing());
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());

        // The panel is opened a second time to check that cancel removes it.
        controller.get().findViewById(R.id.btnSaveToGallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        panel = (CameraMainFragment) controller.get().getSupportFragmentManager().findFragmentByTag(CameraMainFragment.class.getName());
        panel.getView().findViewById(R.id.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel removes the panel fragment.
        assertEquals(null, controller.get().getSupportFragmentManager().findFragmentByTag(CameraMainFragment.class.getName()));
    }

    @Test
    public void aCaptureWithoutADrawingCacheEndsAndLetsTheUserSaveAgain() throws Exception {
        ActivityController<EditorActivity> controller = open(EditorActivity.class, template(600, 800, null), -1);
        StickerEditorFragment editor = editor(controller.get());
        waitFor(editor);
        // A card of no size, as before its first layout, has no drawing cache: nothing is captured.
        editor.cardView.layout(0, 0, 0, 0);
        controller.get().findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The failed capture still ends the save: the busy flag and capture mode are cleared, the
        // card is on a hardware layer and no image path is set, so another save may start.
        assertFalse(editor.isSaving);
        assertFalse(editor.stickerView.captureMode);
        assertEquals(View.LAYER_TYPE_HARDWARE, editor.cardView.getLayerType());
        assertNull(editor.savedImagePath);
    }

    @Test
    public void backWithUnsavedChangesAsksAndDiscardCloses() throws Exception {
        ActivityController<EditorActivity> controller = open(EditorActivity.class, template(600, 800, null), -1);
        StickerEditorFragment editor = editor(controller.get());
        waitFor(editor);
        // A text added in code marks the design modified.
        editor.addText("Changed");
        shadowOf(Looper.getMainLooper()).idle();
        // The new text is selected, so its panel is open: the first back closes it.
        assertEquals(1, controller.get().getSupportFragmentManager().getBackStackEntryCount());
        controller.get().onBackPressed();
        // The first back only pops the panel, and no dialog is shown yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, controller.get().getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(null, ShadowDialog.getLatestDialog());
        // The second back, with changes unsaved, shows a dialog instead of finishing.
        controller.get().onBackPressed();
        assertFalse(controller.get().isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button discards the changes and finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }
}
