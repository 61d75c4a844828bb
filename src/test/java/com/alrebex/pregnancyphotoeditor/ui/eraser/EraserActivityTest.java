/*
 * Robolectric tests drive the eraser screen through its launch intent, touch events and buttons,
 * then read back the erased bitmap's alpha channel, the undo and redo stacks and the activity's
 * result. setUp writes an opaque red PNG that open passes by path. openLoaded waits until the
 * fragment has decoded it and laid out its image view. touch maps image pixels to screen points
 * through the view's image matrix, and stroke builds a horizontal line from those touches. Work
 * that finishes later is awaited by idling the main looper against a ten-second deadline.
 */
package com.alrebex.pregnancyphotoeditor.ui.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alrebex.pregnancyphotoeditor.R;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.EraserFragment;
import unnamed.PurchaseManager;

/**
 * The eraser as the editor opens it: an intent with the sticker image's path as "img_path".
 */
@RunWith(RobolectricTestRunner.class)
public class EraserActivityTest {

    /**
     * Rewritten before every test; because the image is fully opaque, alpha 255 means a pixel was
     * never touched and alpha 0 means it was erased.
     */
    private File image;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // ARGB_8888 keeps an alpha channel, so erased pixels can be read back as alpha 0; the
        // 100-pixel width is also what the save test expects in the written file.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        image = new File(context.getFilesDir(), "sticker.png");
        FileOutputStream out = new FileOutputStream(image);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Closing the stream before any activity starts means the whole PNG is on disk when the
        // eraser decodes it.
        out.close();
    }

    @After
    public void tearDown() {
        // Clears Glide's global instance so the next test's activity gets a new loader instead of
        // one tied to the previous test.
        Glide.tearDown();
    }

    /**
     * setup() runs the activity through create, start and resume and makes it visible; the
     * controller is returned so callers can reach the activity with get().
     */
    private ActivityController<EraserActivity> open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EraserActivity.class);
        Bundle b = new Bundle();
        b.putString("img_path", path);
        intent.putExtras(b);
        return Robolectric.buildActivity(EraserActivity.class, intent).setup();
    }

    /**
     * The image is decoded off the main thread, so the loop idles the main looper until
     * erasedBitmap exists and fails after ten seconds. The final idle lets layout finish, and a
     * non-zero width means the image matrix that touch relies on already maps to real screen
     * positions.
     */
    private EraserFragment openLoaded() throws InterruptedException {
        EraserActivity activity = open(image.getAbsolutePath()).get();
        EraserFragment fragment = (EraserFragment) activity.listener;
        assertNotNull(fragment);
        long end = System.currentTimeMillis() + 10000;
        while (fragment.erasedBitmap == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            if (System.currentTimeMillis() > end) {
                fail("image not loaded");
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.imageView.getWidth() > 0);
        return fragment;
    }

    /** Touches the canvas so that the brush (drawn offset above the finger) is at the image point. */
    private void touch(EraserFragment fragment, int action, float imageX, float imageY) {
        float[] p = {imageX, imageY};
        // mapPoints overwrites p in place, turning image pixel coordinates into view coordinates.
        fragment.imageView.getImageMatrix().mapPoints(p);
        long now = SystemClock.uptimeMillis();
        // The brush is drawn offset above the finger, so the finger goes lower by that offset for
        // the brush centre to land on the mapped point. Down time and event time are both now,
        // which is enough for single dispatched events.
        MotionEvent event = MotionEvent.obtain(now, now, action, p[0], p[1] + fragment.brushView.offset, 0);
        fragment.brushView.dispatchTouchEvent(event);
        // The event goes back to the MotionEvent pool once the view has handled it.
        event.recycle();
    }

    /**
     * One stroke along image row y: down at x 20, six moves from 30 to 80 in steps of 10, then up
     * at 80.
     */
    private void stroke(EraserFragment fragment, float y) {
        touch(fragment, MotionEvent.ACTION_DOWN, 20, y);
        for (int x = 30; x <= 80; x += 10) {
            touch(fragment, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(fragment, MotionEvent.ACTION_UP, 80, y);
    }

    private static int alpha(Bitmap bitmap, int x, int y) {
        return Color.alpha(bitmap.getPixel(x, y));
    }

    @Test
    public void erasesAlongTheTouchPath() throws Exception {
        EraserFragment fragment = openLoaded();
        stroke(fragment, 50);

        // Pixel (25, 50) lies between the down point at 20 and the first move at 30, so it shows
        // the segments between samples are erased, not just the sampled points. Pixel (50, 2) sits
        // 48 image pixels above the line and stays opaque.
        assertEquals(0, alpha(fragment.erasedBitmap, 50, 50));
        assertEquals(0, alpha(fragment.erasedBitmap, 25, 50));
        assertEquals(255, alpha(fragment.erasedBitmap, 50, 2));
        // The whole stroke, with all its move events, counts as a single undo entry.
        assertEquals(1, fragment.undoStack.size());
        TextView undoCount = fragment.activity.findViewById(R.id.undoCount);
        assertEquals(View.VISIBLE, undoCount.getVisibility());
        assertEquals("1", undoCount.getText().toString());
    }

    @Test
    public void undoAndRedo() throws Exception {
        EraserFragment fragment = openLoaded();
        stroke(fragment, 50);

        // Undo restores the pixel and moves the entry onto the redo stack. The undo counter is
        // hidden once nothing is left to undo, while the redo counter shows 1.
        fragment.activity.findViewById(R.id.img_undo).performClick();
        assertEquals(255, alpha(fragment.erasedBitmap, 50, 50));
        assertEquals(0, fragment.undoStack.size());
        assertEquals(1, fragment.redoStack.size());
        assertEquals("1", ((TextView) fragment.activity.findViewById(R.id.redoCount)).getText().toString());
        assertEquals(View.GONE, fragment.activity.findViewById(R.id.undoCount).getVisibility());

        fragment.activity.findViewById(R.id.img_redo).performClick();
        assertEquals(0, alpha(fragment.erasedBitmap, 50, 50));
        assertEquals(1, fragment.undoStack.size());
        assertEquals(0, fragment.redoStack.size());

        // A new stroke after an undo drops what could have been redone.
        fragment.activity.findViewById(R.id.img_undo).performClick();
        // This stroke runs along row 10, far enough from row 50 that the restored pixel at (50,
        // 50) stays opaque.
        stroke(fragment, 10);
        assertEquals(0, fragment.redoStack.size());
        assertEquals(255, alpha(fragment.erasedBitmap, 50, 50));
        assertEquals(0, alpha(fragment.erasedBitmap, 50, 10));
    }

    @Test
    public void brushSizeChangesTheErasedArea() throws Exception {
        EraserFragment fragment = openLoaded();
        // mapRadius(1) gives screen pixels per image pixel. With a scale of 2, for example, probe
        // is 50 + round(80 / 2) = 90 in image pixels.
        float scale = fragment.imageView.getImageMatrix().mapRadius(1F);
        // A pixel 80 screen pixels from the tap: outside the default brush (radius 30 + 20).
        int probe = 50 + Math.round(80 / scale);

        // A tap, with no moves between down and up, still erases a dab around the point.
        touch(fragment, MotionEvent.ACTION_DOWN, 50, 50);
        touch(fragment, MotionEvent.ACTION_UP, 50, 50);
        assertEquals(0, alpha(fragment.erasedBitmap, 50, 50));
        assertEquals(255, alpha(fragment.erasedBitmap, probe, 50));

        // Setting the bar's progress stores the size through PurchaseManager and resizes the
        // brush. The asserted values fit a radius of progress plus 20: the default 30 gives 50,
        // and 100 gives 120.
        fragment.brushSizeBar.setProgress(100);
        assertEquals(100, PurchaseManager.getInstance().getBrushSize());
        assertEquals(120F, fragment.brushView.brushRadius, 0F);
        touch(fragment, MotionEvent.ACTION_DOWN, 50, 50);
        touch(fragment, MotionEvent.ACTION_UP, 50, 50);
        // A 120-pixel radius now reaches the probe 80 screen pixels away, which the default
        // 50-pixel radius did not.
        assertEquals(0, alpha(fragment.erasedBitmap, probe, 50));
    }

    @Test
    public void saveReturnsTheErasedImageToTheEditor() throws Exception {
        EraserFragment fragment = openLoaded();
        EraserActivity activity = fragment.activity;
        stroke(fragment, 50);

        // Saving shows an interstitial and writes the file through delayed work. The loop
        // therefore advances the looper in 100 ms steps, closing any dialog that has a close
        // button, until the activity finishes.
        activity.findViewById(R.id.btnSave).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The save interstitial is shown first: close it as the user would.
            Dialog ad = ShadowDialog.getLatestDialog();
            if (ad != null && ad.isShowing() && ad.findViewById(android.R.id.closeButton) != null) {
                ad.findViewById(android.R.id.closeButton).performClick();
            }
            Thread.sleep(10);
            if (System.currentTimeMillis() > end) {
                fail("eraser did not finish");
            }
        }
        // The result hands back a path under "img_path", which is the same key the editor uses to
        // open the eraser.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("img_path");
        FileInputStream in = new FileInputStream(path);
        Bitmap saved = BitmapFactory.decodeStream(in);
        in.close();
        assertNotNull(saved);
        // The saved file keeps the image's own 100-pixel width, not the screen size it was shown
        // at, and it keeps the erased pixel transparent.
        assertEquals(100, saved.getWidth());
        assertEquals(0, alpha(saved, 50, 50));
        assertEquals(255, alpha(saved, 50, 2));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        EraserFragment fragment = openLoaded();
        EraserActivity activity = fragment.activity;
        stroke(fragment, 50);

        // With an edit made, back shows a confirmation dialog and leaves the activity running.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(!activity.isFinishing());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Confirming leaves the eraser with RESULT_CANCELED, so the editor receives no image.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void unreadableImageClosesTheEraser() throws Exception {
        // missing.png is never written, so decoding fails; the eraser shows the err_process_img
        // toast and finishes on its own.
        EraserActivity activity = open(new File(image.getParentFile(), "missing.png").getAbsolutePath()).get();
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            if (System.currentTimeMillis() > end) {
                fail("eraser did not close");
            }
        }
        assertEquals(activity.getString(R.string.err_process_img), ShadowToast.getTextOfLatestToast());
    }
}
