/*
 * Tests the editor's text and sticker panels. The editor is opened on a template with an image, a
 * sticker is selected with a simulated tap on its centre, and the panel fragment is found under
 * its class name. Each panel keeps its tab pages in an adapter's fragments list. page picks one of
 * these by type, and its controls are driven as a user would drive them: list rows clicked after a
 * forced layout, seek bars moved with arrow keys, and arrow buttons pressed with touch down and
 * up. Assertions read the changed fields directly off the sticker. Further tests cover a panel
 * built by hand for a sticker with no opacity, showing it again after the back stack pops, the
 * opacity slider's limits, and a quote flowing back into the selected text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.EditorTest.editor;
import static unnamed.EditorTest.imageFile;
import static unnamed.EditorTest.onView;
import static unnamed.EditorTest.open;
import static unnamed.EditorTest.template;
import static unnamed.EditorTest.touch;
import static unnamed.EditorTest.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.activity.BaseFragmentActivity;
import com.alrebex.pregnancyphotoeditor.ui.activity.EditorActivity;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The editor's panels, opened as the editor opens them: by selecting a text or a sticker. */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** Presses an arrow key on the slider, as a user moving it would. */
    public static void slide(SeekBar bar, int times, boolean right) {
        // Each arrow press moves a SeekBar by its key increment; for a bar whose max is 100 the
        // default step is 5, which the expected values below follow (4 left presses from 100 give
        // 80).
        int code = right ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
        for (int i = 0; i < times; i++) {
            // The bar reacts to the key press alone; no key-up event is sent.
            bar.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
    }

    /** A laid-out list's row view. */
    public static View row(RecyclerView list, int position) {
        // A 1000 by 200 layout binds only the rows that fit; for a row beyond it there is no
        // holder, and the next line then fails with a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the first page that is an instance of the type, and throws an AssertionError naming
     * the type when none matches.
     */
    public static <T> T page(List<Fragment> pages, Class<T> type) {
        for (Fragment page : pages) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    public static void select(StickerEditorFragment editor, Sticker sticker) {
        // The sticker's mapped centre is converted by onView into the point used for the touch
        // events.
        PointF at = onView(editor.stickerView, sticker.getMappedCenter());
        touch(editor.stickerView, MotionEvent.ACTION_DOWN, at.x, at.y);
        touch(editor.stickerView, MotionEvent.ACTION_UP, at.x, at.y);
        // Idling runs any fragment transaction the selection posted, so callers can look the panel
        // up right afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textPanelChangesTheSelectedText() throws Exception {
        ActivityController<EditorActivity> controller = open(EditorActivity.class, template(600, 800, imageFile("p1.png")), -1);
        StickerEditorFragment editor = editor(controller.get());
        waitFor(editor);
        // Index 1 is taken as the template's text sticker; the image is at index 0.
        TextSticker text = (TextSticker) editor.stickerView.getAllSticker().get(1);
        select(editor, text);
        TextFragment panel = (TextFragment) controller.get().getSupportFragmentManager().findFragmentByTag(TextFragment.class.getName());
        assertNotNull(panel);
        List<Fragment> pages = panel.tabAdapter.fragments;
        // The text panel is expected to have ten tab pages.
        assertEquals(10, pages.size());

        ColorFragment color = page(pages, ColorFragment.class);
        // Row 2 of the colour list must set this exact ARGB value on the text.
        row(color.colorList, 2).performClick();
        assertEquals(0xFFF44336, text.textColor);

        slide(page(pages, OpacityFragment.class).seekBar, 4, false);
        // Four left presses of 5 from a full 100 give 80.
        assertEquals(80, text.opacity);

        float size = text.textSize;
        slide(page(pages, SizeFragment.class).seekBar, 2, true);
        // Only the direction of the change is checked, not its size.
        assertTrue(text.textSize > size);

        SeekBar letters = page(pages, LetterSpacingFragment.class).portraitSeekBar;
        slide(letters, 2, true);
        assertTrue(letters.getProgress() > 0);
        // The spacing follows the slider's progress one to one, within 0.01.
        assertEquals(letters.getProgress(), text.letterSpacing, 0.01f);
        // Shown again after another tab, the letter spacing tab keeps the value.
        int spacing = letters.getProgress();
        // Selecting tab 0 and then the letter spacing tab again shows the page anew; idling lets
        // that happen before the checks.
        panel.tabLayout.getTabAt(0).select();
        panel.tabLayout.getTabAt(pages.indexOf(page(pages, LetterSpacingFragment.class))).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(spacing, letters.getProgress());
        assertEquals(spacing, text.letterSpacing, 0.01f);
        slide(page(pages, LineSpacingFragment.class).seekBar, 1, true);
        // One right press is expected to bring the line spacing to exactly 5.
        assertEquals(5f, text.lineSpacing, 0.01f);
        SeekBar shadow = page(pages, ShadowFragment.class).seekBar;
        slide(shadow, 2, true);
        assertTrue(shadow.getProgress() > 0);
        // The shadow radius follows the slider's progress one to one.
        assertEquals(shadow.getProgress(), text.shadowRadius, 0.01f);

        page(pages, AlignmentFragment.class).getView().findViewById(R.id.btnAlignLeft).performClick();
        // The left-alignment button is expected to store alignment as 1.
        assertEquals(1, text.alignment);

        slide(page(pages, RotationFragment.class).horizontalSeekBar, 10, true);
        // Only a change away from 0 degrees is checked, with a tolerance of half a degree.
        assertNotEquals(0f, text.getCurrentAngle(), 0.5f);

        float x = text.getMappedCenter().x;
        View right = page(pages, ArrowFragment.class).getView().findViewById(R.id.btnControlRight);
        touch(right, MotionEvent.ACTION_DOWN, 1, 1);
        touch(right, MotionEvent.ACTION_UP, 1, 1);
        // A single press and release is expected to move the text 2 × 3 = 6 units to the right.
        assertEquals(x + 2 * 3f, text.getMappedCenter().x, 0.01f);
        page(pages, ArrowFragment.class).getView().findViewById(R.id.btnEditText).performClick();
        Intent textPage = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // The text page is requested with extra value 4 and receives the current text in the
        // "bundle" extra.
        assertEquals(4, textPage.getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0));
        assertEquals(text.text, textPage.getBundleExtra("bundle").getString("text"));

        FontListFragment fonts = page(pages, FontListFragment.class);
        row(fonts.fontList, 0).performClick();
        assertEquals(fonts.adapter.items.get(0).fontName, text.fontName);
        // Tapping the first font applies both its name and its typeface to the text's paint.
        assertEquals(fonts.adapter.items.get(0).typeface, text.textPaint.getTypeface());
        // Any of these changes marks the editor as modified.
        assertTrue(editor.isModified);
    }

    @Test
    public void stickerPanelChangesTheSelectedSticker() throws Exception {
        ActivityController<EditorActivity> controller = open(EditorActivity.class, template(600, 800, imageFile("p2.png")), -1);
        StickerEditorFragment editor = editor(controller.get());
        waitFor(editor);
        // Index 0 is the template's image, drawn as a DrawableSticker.
        DrawableSticker image = (DrawableSticker) editor.stickerView.getAllSticker().get(0);
        select(editor, image);
        StickerPanelFragment panel = (StickerPanelFragment) controller.get().getSupportFragmentManager().findFragmentByTag(StickerPanelFragment.class.getName());
        assertNotNull(panel);
        List<Fragment> pages = panel.adapter.fragments;

        StickerColorFragment color = page(pages, StickerColorFragment.class);
        row(color.colorList, 7).performClick();
        // Row 7 of the sticker colour list must tint the image with this ARGB value.
        assertEquals(0xFF2196F3, image.color);

        slide(page(pages, OpacityFragment.class).seekBar, 2, false);
        // Two left presses of 5 from 100 give 90.
        assertEquals(90, image.opacity);

        slide(page(pages, ZoomFragment.class).seekBar, 5, true);
        // Five right presses are expected to give a scale of 1.5, written as 30/20.
        assertEquals(30f / 20f, image.getCurrentScale(), 0.01f);

        slide(page(pages, RotationFragment.class).horizontalSeekBar, 10, false);
        assertNotEquals(0f, image.getCurrentAngle(), 0.5f);

        float y = image.getMappedCenter().y;
        View options = page(pages, StickerOptionsFragment.class).getView();
        View down = options.findViewById(R.id.btnControlBottom);
        touch(down, MotionEvent.ACTION_DOWN, 1, 1);
        touch(down, MotionEvent.ACTION_UP, 1, 1);
        // As with the text, one press on the down arrow is expected to move the image 6 units.
        assertEquals(y + 2 * 3f, image.getMappedCenter().y, 0.01f);

        // The button that opens the text page says so.
        options.findViewById(R.id.btnAddToGallery).performClick();
        assertEquals(4, shadowOf(controller.get()).getNextStartedActivityForResult().intent.getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0));
        // That button's content description must be the editor's text label, matching the page it
        // opens.
        assertEquals(controller.get().getString(R.string.editor_text), options.findViewById(R.id.btnAddToGallery).getContentDescription());

        // The erased image replaces the photo with the photo's opacity and tint.
        options.findViewById(R.id.btnEraser).performClick();
        Intent eraser = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // Delivers an eraser result by hand, with a new image path under img_path.
        shadowOf(controller.get()).receiveResult(eraser, Activity.RESULT_OK, new Intent().putExtra("img_path", imageFile("p2e.png")));
        // Waits up to 500 rounds of 10 ms for the sticker at index 0 to be replaced; a timeout is
        // not an error here, since the assertNotEquals below catches it.
        for (int i = 0; i < 500 && editor.stickerView.getAllSticker().get(0) == image; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        DrawableSticker erased = (DrawableSticker) editor.stickerView.getAllSticker().get(0);
        assertNotEquals(image, erased);
        // The opacity 90 and tint set earlier in this test must carry over to the replacement.
        assertEquals(90, erased.opacity);
        assertEquals(0xFF2196F3, erased.color);
    }

    @Test
    public void aStickerPanelWithoutOpacityShowsAllTabsAlsoWhenShownAgain() throws Exception {
        ActivityController<EditorActivity> controller = open(EditorActivity.class, template(600, 800, imageFile("p5.png")), -1);
        StickerEditorFragment editor = editor(controller.get());
        waitFor(editor);
        // The sticker panel opened as the editor opens it, for a sticker whose opacity is missing.
        StickerItem item = StickerEditorFragment.stickerItemOf(editor.stickerView.getAllSticker().get(0));
        // A null opacity is the case under test: the panel must still build all of its tabs.
        item.setOpacity(null);
        StickerPanelFragment panel = new StickerPanelFragment();
        // The callback and arguments are set directly, as the editor sets them when it opens the
        // panel.
        panel.callback = editor;
        Bundle args = new Bundle();
        args.putSerializable("logo_sticker", item);
        panel.setArguments(args);
        FragmentManager fm = controller.get().getSupportFragmentManager();
        // The panel is added under its class name and onto the back stack, so the pop below can
        // bring it back.
        fm.beginTransaction().replace(R.id.layoutTextFragment, panel, StickerPanelFragment.class.getName())
                .addToBackStack(StickerPanelFragment.class.getName()).commit();
        shadowOf(Looper.getMainLooper()).idle();
        // Five tabs with Opacity last, and a missing opacity shown as 100 on the slider.
        assertEquals(5, panel.tabLayout.getTabCount());
        assertEquals("Opacity", panel.tabLayout.getTabAt(4).getText().toString());
        assertEquals(100, page(panel.adapter.fragments, OpacityFragment.class).seekBar.getProgress());

        // Another page covers the panel on the back stack; back shows the panel with its tabs again.
        fm.beginTransaction().replace(R.id.layoutTextFragment, new RotationFragment(), RotationFragment.class.getName())
                .addToBackStack(RotationFragment.class.getName()).commit();
        shadowOf(Looper.getMainLooper()).idle();
        // Covered on the back stack, the panel has lost its view, and its tabLayout reference is
        // null.
        assertNull(panel.tabLayout);
        fm.popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        // After the pop the view is rebuilt, and both tabs and pager pages must number five again,
        // neither lost nor doubled.
        assertEquals(5, panel.tabLayout.getTabCount());
        assertEquals(5, panel.viewPager.getAdapter().getCount());
    }

    @Test
    public void opacitySliderStopsAtItsEnds() throws Exception {
        ActivityController<EditorActivity> controller = open(EditorActivity.class, template(600, 800, imageFile("p3.png")), -1);
        StickerEditorFragment editor = editor(controller.get());
        waitFor(editor);
        DrawableSticker image = (DrawableSticker) editor.stickerView.getAllSticker().get(0);
        select(editor, image);
        StickerPanelFragment panel = (StickerPanelFragment) controller.get().getSupportFragmentManager().findFragmentByTag(StickerPanelFragment.class.getName());
        OpacityFragment opacity = page(panel.adapter.fragments, OpacityFragment.class);
        slide(opacity.seekBar, 3, true);
        // Right presses at the top stop at 100.
        assertEquals(100, opacity.seekBar.getProgress());
        // Twenty-five steps of 5 (125) exceed the range, so the bar must stop at 0.
        slide(opacity.seekBar, 25, false);
        assertEquals(0, opacity.seekBar.getProgress());
        assertEquals(0, image.opacity);
        // The drawable's alpha must reach 0 along with the sticker's opacity.
        assertEquals(0, image.drawable.getAlpha());
    }

    @Test
    public void quotePageResultGoesIntoTheSelectedText() throws Exception {
        ActivityController<EditorActivity> controller = open(EditorActivity.class, template(600, 800, imageFile("p4.png")), -1);
        StickerEditorFragment editor = editor(controller.get());
        waitFor(editor);
        TextSticker text = (TextSticker) editor.stickerView.getAllSticker().get(1);
        select(editor, text);
        controller.get().findViewById(R.id.btnQuote).performClick();
        Intent started = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // The quote page is requested with extra value 8.
        assertEquals(8, started.getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0));
        // The quotes page, started as the editor started it; a tapped quote is its result.
        BaseFragmentActivity quotes = Robolectric.buildActivity(BaseFragmentActivity.class, started).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The quotes activity's first fragment is a QuoteDialogFragment, whose child fragment
        // manager holds the list in layoutQuoteList.
        QuoteListFragment list = (QuoteListFragment) ((QuoteDialogFragment) quotes.getSupportFragmentManager().getFragments().get(0))
                .getChildFragmentManager().findFragmentById(R.id.layoutQuoteList);
        row(list.quoteList, 0).performClick();
        // Tapping a quote finishes the page at once, with the quote as its result.
        assertTrue(quotes.isFinishing());
        // The first entry of the editor_quotes array is the one shown in row 0.
        String quote = controller.get().getResources().getStringArray(R.array.editor_quotes)[0];
        assertEquals(quote, shadowOf(quotes).getResultIntent().getStringExtra("selected_quote"));
        // The result is delivered to the editor by hand, with the intent that started the page.
        shadowOf(controller.get()).receiveResult(started, shadowOf(quotes).getResultCode(), shadowOf(quotes).getResultIntent());
        // The count stays at two because the quote goes into the selected text sticker instead of
        // adding a new one.
        assertEquals(2, editor.stickerView.getAllSticker().size());
        assertEquals(quote, text.text);
    }
}
