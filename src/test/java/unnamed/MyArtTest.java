/*
 * Tests the My Art screen under Robolectric. PNGs are written straight into the folder
 * StickerEditorFragment.myArtDirectory reports, an editor is opened, and My Art is reached by
 * clicking the editor's My Art button and building the activity from the intent that click started
 * for a result. When images exist, the list is expected to hold an add card at position 0 followed
 * by the images, newest first by last-modified time. A tap returns the image's file URI, which the
 * test feeds back to the editor and checks as one more sticker. A confirmed long press removes the
 * file and its row. The helpers savedImage, row, passTheAdIfShown and findView are also used by
 * other tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.activity.EditorActivity;
import com.alrebex.pregnancyphotoeditor.ui.activity.MyArtActivityPortrait;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** My Art: the images the editor saved into cacheDir/my_art, listed by MyArtActivityPortrait as the editor opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyArtTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** A PNG saved into My Art's folder, as the editor's save writes it. */
    static File savedImage(String name, long modified) throws Exception {
        File dir = StickerEditorFragment.myArtDirectory(RuntimeEnvironment.getApplication());
        // The result of mkdirs is ignored, so an existing folder is fine.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The timestamp decides list order: the tests pass 1000000 and 2000000 ms, so the second
        // file counts as newer.
        file.setLastModified(modified);
        return file;
    }

    /** Opens My Art from the editor's My Art button, as the app does. */
    static MyArtFragment openMyArt(EditorActivity editor) {
        editor.findViewById(R.id.btnMyArt).performClick();
        // This takes the intent the button click recorded, so building My Art from it gives the
        // activity the same extras the editor sent.
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        MyArtActivityPortrait activity = Robolectric.buildActivity(MyArtActivityPortrait.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The lookup works only if the activity adds the fragment under its class name; otherwise
        // this returns null.
        return (MyArtFragment) activity.getSupportFragmentManager().findFragmentByTag(MyArtFragment.class.getName());
    }

    static EditorActivity openEditor() {
        return EditorTest.open(EditorActivity.class, EditorTest.template(600, 800, null), -1).get();
    }

    static View row(RecyclerView list, int position) {
        // An exact 1080 by 4000 measure and layout makes the RecyclerView bind holders for its
        // rows. Without this pass, findViewHolderForAdapterPosition finds nothing and the
        // assertion below fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    /** The interstitial, when the stand-in has one ready, shows after its countdown; its Close goes on. */
    static void passTheAdIfShown() {
        // Advances the main looper's clock by 3 seconds so a delayed dialog has time to appear; if
        // none is showing, nothing more happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog ad = ShadowDialog.getLatestDialog();
        if (ad != null && ad.isShowing()) {
            // The first Button found depth first in the dialog's window is taken as its Close
            // button.
            Button close = findView(ad.getWindow().getDecorView(), Button.class);
            assertNotNull(close);
            close.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null when there is none.
     */
    static <T extends View> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void savedImagesShowAndATappedOneIsAddedToTheDesign() throws Exception {
        File older = savedImage("design_1.png", 1000000L);
        File newer = savedImage("design_2.png", 2000000L);
        EditorActivity editorActivity = openEditor();
        StickerEditorFragment editor = EditorTest.editor(editorActivity);
        EditorTest.waitFor(editor);
        int before = editor.stickerView.getAllSticker().size();
        MyArtFragment myArt = openMyArt(editorActivity);
        // The "add" card first, then the newest image.
        assertEquals(3, myArt.adapter.getItemCount());
        // Position 1 holds the file stamped 2000000 and position 2 the one stamped 1000000: newest
        // first, after the add card.
        assertEquals(newer, myArt.imageFiles.get(1));
        assertEquals(older, myArt.imageFiles.get(2));
        assertEquals(View.GONE, myArt.emptyView.getVisibility());

        // Position 1 is the newest image, because position 0 is the add card.
        row(myArt.recyclerView, 1).performClick();
        passTheAdIfShown();
        Activity activity = myArt.requireActivity();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("file://" + newer.getAbsolutePath(), result.getStringExtra("img_path"));
        // Robolectric does not carry results between activities, so the result is delivered to the
        // editor by hand, together with the intent that started My Art.
        shadowOf(editorActivity).receiveResult(activity.getIntent(), Activity.RESULT_OK, result);
        EditorTest.waitFor(editor);
        // The returned image arrives as exactly one new sticker.
        assertEquals(before + 1, editor.stickerView.getAllSticker().size());
    }

    @Test
    public void longPressDeletesTheImageFromListAndDisk() throws Exception {
        File keep = savedImage("design_1.png", 1000000L);
        File gone = savedImage("design_2.png", 2000000L);
        MyArtFragment myArt = openMyArt(openEditor());
        // Long-presses position 1, the newer file, which is the one expected to disappear.
        row(myArt.recyclerView, 1).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gone.exists());
        assertTrue(keep.exists());
        // Two items remain: the add card and the image that was kept.
        assertEquals(2, myArt.adapter.getItemCount());
        assertEquals(keep, myArt.imageFiles.get(1));

        // The last image deleted: the list is empty and says so.
        row(myArt.recyclerView, 1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(keep.exists());
        // With no images left, the count is 0 rather than 1, so the test expects the add card to
        // go away as well.
        assertEquals(0, myArt.adapter.getItemCount());
        assertEquals(View.VISIBLE, myArt.emptyView.getVisibility());
    }

    @Test
    public void noSavedImagesShowsTheEmptyState() {
        MyArtFragment myArt = openMyArt(openEditor());
        // With no files in the folder, not even the add card is counted.
        assertEquals(0, myArt.adapter.getItemCount());
        assertEquals(View.VISIBLE, myArt.emptyView.getVisibility());
    }
}
