/*
 * Robolectric tests open the photo picker with the extras the editor sends and check its grid,
 * selection limit, design preview and returned results. A content provider registered under the
 * "media" authority answers image queries with three fixed rows. setUp gives every photo URI the
 * same small PNG as its stream and builds a 600x800 design holding one empty photo slot. open
 * waits until the grid adapter has items, and the tests then click cells and inspect the badge,
 * the selection, the design's slot and the result intent. Ad dialogs that appear on the way out
 * are closed through their close button.
 */
package com.alrebex.pregnancyphotoeditor.ui.obgallarylib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;


import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import unnamed.Album;
import unnamed.DesignJson;
import unnamed.DrawableSticker;
import unnamed.ImageStickerItem;
import unnamed.PhotoPickerAdapter;
import unnamed.TextItem;
import unnamed.TextSticker;

/**
 * The photo picker as the editor opens it ("Photo" button: mode 1, at most one photo, the design
 * being edited and its re-edit id), with photos in the device's media store.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    /** The device's media store: three photos in two albums ("camera" 10, "downloads" 20). */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Each row is {id, bucket id, date modified}. Bucket 10 is named "camera" and holds photos
         * 1 and 2; bucket 20 is "downloads" and holds photo 3.
         */
        static final long[][] PHOTOS = {{1, 10, 300}, {2, 10, 200}, {3, 20, 100}};

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as successfully started.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any path other than the image media table gets an empty cursor that still has the
            // requested columns.
            if (!uri.getPath().startsWith("/external/images/media")) {
                return cursor;
            }
            for (long[] photo : PHOTOS) {
                // The selection text is never parsed: any non-null selection is treated as a
                // bucket filter on selectionArgs[0]. For example, an argument of "20" keeps only
                // photo 3. sortOrder is ignored, so rows come out in array order.
                if (selection != null && !String.valueOf(photo[1]).equals(selectionArgs[0])) {
                    continue;
                }
                // Values follow the caller's projection order, and columns not handled below come
                // back null.
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.Images.Media._ID: row[i] = photo[0]; break;
                        // The bucket id is returned as a string so that it compares equal to the
                        // string selection argument.
                        case MediaStore.Images.Media.BUCKET_ID: row[i] = String.valueOf(photo[1]); break;
                        case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[i] = photo[1] == 10 ? "camera" : "downloads"; break;
                        case MediaStore.Images.Media.DATE_MODIFIED: row[i] = photo[2]; break;
                        default: row[i] = null;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports PNG, which matches the bytes registered in setUp.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns no URI, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static String photoUri(long id) {
        return "content://media/external/images/media/" + id;
    }

    /**
     * Built fresh before each test, so a slot filled by one test does not carry over to the next.
     */
    private DesignJson design;

    @Before
    public void setUp() {
        // Registering under "media" routes MediaStore image URIs to MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The photos' image data, as the content resolver hands it out.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Each get() below wraps the shared array in a new stream, so every read of any photo
        // starts at byte 0.
        final byte[] bytes = png.toByteArray();
        for (long[] photo : MediaStoreProvider.PHOTOS) {
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                    Uri.parse(photoUri(photo[0])), new Supplier<InputStream>() {
                        @Override
                        public InputStream get() {
                            return new ByteArrayInputStream(bytes);
                        }
                    });
        }
        // The design being edited: one photo slot (an image sticker without an image yet).
        design = new DesignJson();
        design.setWidth(600);
        design.setHeight(800);
        design.setIsOffline(1);
        // The slot sits at (100, 100) with a size of 300x200. Its empty image string means no
        // photo has been put in it yet.
        ImageStickerItem slot = new ImageStickerItem(7);
        slot.setImageStickerImage("");
        slot.setXPos(100F);
        slot.setYPos(100F);
        slot.setWidth(300F);
        slot.setHeight(200F);
        slot.setAngle(0D);
        design.setImageStickerJson(new ArrayList<>(Arrays.asList(slot)));
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private PhotoPickerActivity open() throws Exception {
        return open(false);
    }

    /**
     * The extras match the editor's "Photo" button: camera flag, mode 1, a limit of one photo, the
     * design and re_edit_id -1. The grid is filled by an asynchronous loader, so the method waits
     * until the adapter reports items.
     */
    private PhotoPickerActivity open(boolean showCamera) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        intent.putExtra("PARAM_SHOW_CAMERA", showCamera);
        intent.putExtra("PARAM_MODE", 1);
        intent.putExtra("PARAM_MAX_COUNT", 1);
        intent.putExtra("selected_json_obj", design);
        intent.putExtra("re_edit_id", -1);
        final PhotoPickerActivity activity = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.pickerHolder.adapter.getItemCount() > 0;
            }
        });
        return activity;
    }

    /**
     * Polls the condition, idling the main looper and sleeping 10 ms between tries, and fails
     * after ten seconds. The final idle runs anything the last step posted, such as binding the
     * grid cells.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
     * assertion fails at that point instead of later with a NullPointerException.
     */
    private static PhotoPickerAdapter.PhotoViewHolder cell(PhotoPickerActivity activity, int position) {
        PhotoPickerAdapter.PhotoViewHolder holder =
                (PhotoPickerAdapter.PhotoViewHolder) activity.photoGrid.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder;
    }

    @Test
    public void showsThePhotosOfTheRecentAlbum() throws Exception {
        PhotoPickerActivity activity = open();

        assertEquals(View.VISIBLE, activity.photoGrid.getVisibility());
        // All three photos appear in the provider's order, 1 to 3, which is also newest first by
        // date modified (300, 200, 100).
        assertEquals(3, activity.pickerHolder.adapter.getItemCount());
        assertEquals(1L, activity.pickerHolder.adapter.getItemId(0));
        assertEquals(3L, activity.pickerHolder.adapter.getItemId(2));
        // The count badge stays hidden until its photo is selected.
        assertEquals(View.GONE, cell(activity, 0).photoCell.countView.getVisibility());
    }

    @Test
    public void withTheCameraExtraItShowsThePhotosToo() throws Exception {
        // The adapter still counts only the three photos when the camera flag is set.
        PhotoPickerActivity activity = open(true);
        assertEquals(3, activity.pickerHolder.adapter.getItemCount());
    }

    @Test
    public void theDesignsTextKeepsItsSizeOnADenseScreen() throws Exception {
        // xhdpi sets a density of 2, so a size wrongly treated as sp or dp would double.
        RuntimeEnvironment.setQualifiers("+xhdpi");
        TextItem text = new TextItem();
        text.setText("Hello");
        text.setColor("#000000");
        text.setSize(40f);
        text.setXPos(50f);
        text.setYPos(400f);
        text.setAngle(0.0);
        design.setTextJson(new ArrayList<>(Arrays.asList(text)));
        // At density 2, a size of 40 taken as scaled pixels would give about 80 pixels; the
        // assertion expects 40 ± 0.5, the design's own pixels.
        PhotoPickerActivity activity = open();
        // The size is in the design's pixels, as the editor draws it.
        assertEquals(40f, ((TextSticker) activity.textContainer.stickers.get(0)).textView.getTextSize(), 0.5f);
    }

    @Test
    public void switchingTheAlbumShowsOnlyItsPhotos() throws Exception {
        final PhotoPickerActivity activity = open();
        Bundle args = new Bundle();
        // The album carries the downloads bucket's values. Restarting loader 1 with it makes the
        // picker query again, and the provider's filter then returns only photo 3.
        args.putParcelable("ARGS_ALBUM", new Album("20", 3L, "downloads", 1L, "", ""));
        activity.pickerHolder.loaderManager.restartLoader(1, args, activity.pickerHolder);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.pickerHolder.adapter.getItemCount() == 1;
            }
        });
        assertEquals(3L, activity.pickerHolder.adapter.getItemId(0));
    }

    @Test
    public void pickingAPhotoCountsItAndFillsThePhotoSlot() throws Exception {
        final PhotoPickerActivity activity = open();
        PhotoPickerAdapter.PhotoViewHolder first = cell(activity, 0);
        // One click selects the photo, shows its selection number in the badge and writes its URI
        // into the design's empty slot, marking the slot as modified. The preview sticker appears
        // only after the image decodes, which is why the test waits for it.
        first.photoCell.performClick();

        assertEquals(View.VISIBLE, first.photoCell.countView.getVisibility());
        assertEquals("1", first.photoCell.countView.getText().toString());
        assertEquals(Arrays.asList(photoUri(1)), activity.pickerHolder.getSelection());
        ImageStickerItem slot = activity.selectedJson.getImageStickerJson().get(0);
        assertEquals(photoUri(1), slot.getImageStickerImage());
        assertTrue(slot.isModified());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !activity.stickerContainer.stickers.isEmpty();
            }
        });
        assertTrue(activity.stickerContainer.stickers.get(0) instanceof DrawableSticker);
    }

    @Test
    public void theLimitKeepsTheSelection() throws Exception {
        PhotoPickerActivity activity = open();
        cell(activity, 0).photoCell.performClick();
        PhotoPickerAdapter.PhotoViewHolder second = cell(activity, 1);
        second.photoCell.performClick();
        // Idling lets the snackbar be posted and shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // With a limit of one, the second click is refused: its badge stays hidden and the
        // selection still holds only photo 1. The message is the max-count string formatted with
        // the limit.
        assertEquals(View.GONE, second.photoCell.countView.getVisibility());
        assertEquals(Arrays.asList(photoUri(1)), activity.pickerHolder.getSelection());
        TextView message = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertNotNull(message);
        assertEquals(activity.getString(com.alrebex.pregnancyphotoeditor.R.string.obgallerylib_error_maximun_nine_photos, 1),
                message.getText().toString());
    }

    @Test
    public void nextReturnsTheSelectionAndTheDesignToTheEditor() throws Exception {
        final PhotoPickerActivity activity = open();
        cell(activity, 1).photoCell.performClick();
        // Next shows the card-click interstitial before finishing, so the loop advances the looper
        // in 100 ms steps and closes any dialog that has a close button.
        activity.nextButton.performClick();
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The card-click interstitial is shown first: close it as the user would.
            Dialog ad = ShadowDialog.getLatestDialog();
            if (ad != null && ad.isShowing() && ad.findViewById(android.R.id.closeButton) != null) {
                ad.findViewById(android.R.id.closeButton).performClick();
            }
            Thread.sleep(10);
            if (System.currentTimeMillis() > end) {
                fail("picker did not finish");
            }
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The result carries the selected URIs, an original flag of false and the updated design
        // under "bg_image_res", whose slot now points at photo 2.
        assertEquals(Arrays.asList(photoUri(2)), result.getStringArrayListExtra("EXTRA_RESULT_SELECTION"));
        assertFalse(result.getBooleanExtra("EXTRA_RESULT_ORIGINAL", true));
        DesignJson returned = (DesignJson) result.getSerializableExtra("bg_image_res");
        assertEquals(photoUri(2), returned.getImageStickerJson().get(0).getImageStickerImage());
    }

    @Test
    public void backCancelsWithTheSelection() throws Exception {
        PhotoPickerActivity activity = open();
        // The loop clicks every ImageButton child of the toolbar, which is where its navigation
        // arrow lives.
        cell(activity, 2).photoCell.performClick();
        // The toolbar's back arrow.
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof ImageButton) {
                activity.toolbar.getChildAt(i).performClick();
            }
        }

        // Back finishes with RESULT_CANCELED but still returns the current selection, here photo
        // 3.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(photoUri(3)),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("EXTRA_RESULT_SELECTION"));
    }
}
