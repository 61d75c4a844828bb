package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes images through intents: open() captures a photo with the camera app into the app's
 * files, pick() chooses images from the gallery (with the camera offered too when
 * captureEnabled). Both come back to the caller's onActivityResult with REQUEST_CODE;
 * handleResult/processResult copy what was picked into the app's files and report the copies to
 * pickListener, listener and callback.
 */
public class CameraPicker {
    public static final int REQUEST_CODE = 3111;
    public static final String PICKED_DIRECTORY = "picked_images";

    public final Activity activity;
    public ImagePickListener pickListener;
    public ImagePickListener listener;
    public ImagePickerCallback callback;
    public boolean showPreview;
    public boolean allowCrop;
    public boolean captureEnabled;
    public boolean resizeEnabled;
    public boolean rotateEnabled;
    /** File the camera app writes the capture to. */
    public String filePath;

    public CameraPicker(Activity activity) {
        this.activity = activity;
    }

    /** Starts the camera app; returns the path the photo will be written to. */
    public String open() {
        File file = new File(pickedDirectory(activity),
                "Camera_" + System.currentTimeMillis() + ".jpg");
        filePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (Throwable t) {
            reportError("No camera app found");
        }
        return filePath;
    }

    /** Starts the gallery for one or more images. */
    public void pick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        Intent chooser = Intent.createChooser(intent, "Choose Image");
        if (captureEnabled) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        try {
            activity.startActivityForResult(chooser, REQUEST_CODE);
        } catch (Throwable t) {
            reportError("No gallery app found");
        }
    }

    /**
     * Result of open(): the photo in filePath, or else the image Uri or the thumbnail bitmap
     * that the camera app returned.
     */
    public void handleResult(Intent data) {
        List<PickedMedia> picked = new ArrayList<>();
        if (filePath != null && new File(filePath).length() > 0) {
            picked.add(new PickedMedia(new File(filePath).getName(), filePath));
        } else if (data != null && data.getData() != null) {
            PickedMedia media = copyToFiles(activity, data.getData());
            if (media != null) {
                picked.add(media);
            }
        } else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            File file = new File(pickedDirectory(activity),
                    "Camera_" + System.currentTimeMillis() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                picked.add(new PickedMedia(file.getName(), file.getAbsolutePath()));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        report(picked);
    }

    /** Result of pick(): every image Uri of the result, copied into the app's files. */
    public void processResult(Intent data) {
        List<PickedMedia> picked = new ArrayList<>();
        if (data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    PickedMedia media = copyToFiles(activity, clipData.getItemAt(i).getUri());
                    if (media != null) {
                        picked.add(media);
                    }
                }
            } else if (data.getData() != null) {
                PickedMedia media = copyToFiles(activity, data.getData());
                if (media != null) {
                    picked.add(media);
                }
            }
        }
        report(picked);
    }

    public final void report(List<PickedMedia> picked) {
        if (picked.isEmpty()) {
            reportError("Failed to choose image");
            return;
        }
        for (ImagePickListener l : listeners()) {
            l.onImagesPicked(picked);
        }
    }

    public final void reportError(String error) {
        for (ImagePickListener l : listeners()) {
            l.onError(error);
        }
    }

    public final List<ImagePickListener> listeners() {
        List<ImagePickListener> list = new ArrayList<>();
        if (pickListener != null) list.add(pickListener);
        if (listener != null && listener != pickListener) list.add(listener);
        if (callback != null && callback != pickListener && callback != listener) list.add(callback);
        return list;
    }

    public static File pickedDirectory(Activity activity) {
        File directory = new File(activity.getFilesDir(), PICKED_DIRECTORY);
        directory.mkdirs();
        return directory;
    }

    /**
     * Copies the image behind uri into the app's picked-images directory, keeping its file name
     * (a name without an extension gets ".jpg"). Returns null if it can't be read.
     */
    public static PickedMedia copyToFiles(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        String name = uri.getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = "Image_" + System.currentTimeMillis();
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        if (!name.contains(".")) {
            name = name + ".jpg";
        }
        File file = new File(pickedDirectory(activity), name);
        try (InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
        return new PickedMedia(name, file.getAbsolutePath());
    }
}
