/*
 * Copies what the user picks into the cache folder "picked" and hands it to up to three listener
 * fields. Because pick and open share REQUEST_CODE, the caller must send the activity result to
 * processResult after pick() and to handleResult after open(). filePath carries the capture target
 * from open() to handleResult. Listeners always receive name and absolute path pairs, or an error
 * message when nothing could be read.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Image picker of My Art and the background picker. pick() asks the system for one or more
 * images, open() captures a photo with the camera app into the app's files; both come back to
 * the activity under REQUEST_CODE. processResult (pick) and handleResult (open) turn the returned
 * images into readable files (picked images are copied into the cache, so that the app deletes
 * only its copies) and hand them to listener,
 * pickListener and callback.
 */
public class CameraPicker {
    /**
     * One request code for both the gallery and the camera flows; the caller tells them apart by
     * which flow it started.
     */
    public static final int REQUEST_CODE = 3111;

    public final Activity activity;
    public ImagePickListener listener;
    public ImagePickListener pickListener;
    public ImagePickerCallback callback;
    public boolean captureEnabled;
    public boolean resizeEnabled;
    public boolean rotateEnabled;
    public boolean showPreview;
    public boolean allowCrop;
    /** File the camera app writes the capture of open() to. */
    public String filePath;

    public CameraPicker(Activity activity) {
        this.activity = activity;
    }

    public void pick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // With multiple selection allowed, several chosen images come back as ClipData, which
        // processResult reads first.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(Intent.createChooser(intent, "Choose image"), REQUEST_CODE);
    }

    /** Starts the camera app; returns the path the photo will be written to. */
    public String open() {
        // The folder is created on each call because the cache can be cleared between runs; mkdirs
        // returning false for an existing folder is harmless.
        File dir = new File(activity.getCacheDir(), "picked");
        dir.mkdirs();
        // The millisecond timestamp in the name keeps successive captures from overwriting each
        // other.
        File file = new File(dir, "Camera_" + System.currentTimeMillis() + ".jpg");
        filePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // If no app can handle the capture intent, listeners get the error at once, yet filePath
        // is still set and returned.
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            deliver(new ArrayList<PickedMedia>(), "No camera app found");
        }
        return filePath;
    }

    public void processResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // ClipData takes precedence because a multi-select result lists its items there; getData
        // is used only when ClipData is absent.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<PickedMedia> picked = new ArrayList<>();
        for (Uri uri : uris) {
            // Uris that cannot be read are skipped, and if none can be read the listeners get the
            // error instead of an empty list.
            PickedMedia media = toFile(uri);
            if (media != null) {
                picked.add(media);
            }
        }
        deliver(picked, "No image could be read");
    }

    /**
     * Result of open(): the photo in filePath, or else the image Uri or the thumbnail bitmap
     * that the camera app returned.
     */
    public void handleResult(Intent data) {
        List<PickedMedia> picked = new ArrayList<>();
        // A non-empty file at filePath means the camera wrote the full photo. length() is 0 for a
        // missing file too, so a cancelled or failed capture falls through to the intent's data.
        if (filePath != null && new File(filePath).length() > 0) {
            picked.add(new PickedMedia(new File(filePath).getName(), filePath));
        } else if (data != null && data.getData() != null) {
            PickedMedia media = toFile(data.getData());
            if (media != null) {
                picked.add(media);
            }
        } else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            File dir = new File(activity.getCacheDir(), "picked");
            dir.mkdirs();
            File file = new File(dir, "Camera_" + System.currentTimeMillis() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.PNG, 100, out);
                picked.add(new PickedMedia(file.getName(), file.getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        deliver(picked, "No image could be read");
    }

    /**
     * Identity checks make sure an object stored in more than one field is called only once; for
     * example, when listener and callback are the same object it receives a single call. An empty
     * list becomes onError with the given message, otherwise all images go out in one
     * onImagesPicked call.
     */
    private void deliver(List<PickedMedia> picked, String error) {
        List<ImagePickListener> listeners = new ArrayList<>();
        if (listener != null) listeners.add(listener);
        if (pickListener != null && pickListener != listener) listeners.add(pickListener);
        if (callback != null && callback != listener && callback != pickListener) listeners.add(callback);
        for (ImagePickListener l : listeners) {
            if (picked.isEmpty()) {
                l.onError(error);
            } else {
                l.onImagesPicked(picked);
            }
        }
    }

    /**
     * Returns null for a null Uri or when the copy fails; otherwise returns a file the app can
     * read directly.
     */
    public PickedMedia toFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri without a scheme is treated as a plain path and is not copied, so the result
        // points at the original file.
        if (uri.getScheme() == null) {
            File file = new File(uri.getPath());
            return new PickedMedia(file.getName(), file.getAbsolutePath());
        }
        String name = null;
        // The display name comes from the provider; a failed query is only logged, and the name
        // falls back to the Uri's last path segment.
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment();
        }
        File dir = new File(activity.getCacheDir(), "picked");
        dir.mkdirs();
        // Taking getName of the name drops any folder parts, so the copy stays inside "picked"; a
        // file with the same name from an earlier pick is overwritten.
        File copy = new File(dir, new File(name).getName());
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int length;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return new PickedMedia(copy.getName(), copy.getAbsolutePath());
    }
}
