package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Image picker of My Art: pick() asks the system for one or more images (result to the
 * activity under REQUEST_CODE); processResult turns the returned images into readable files
 * (content is copied into the cache) and hands them to listener.
 */
public class CameraPicker {
    public static final int REQUEST_CODE = 3111;

    public final Activity activity;
    public ImagePickListener listener;
    public boolean captureEnabled;
    public boolean resizeEnabled;
    public boolean rotateEnabled;

    public CameraPicker(Activity activity) {
        this.activity = activity;
    }

    public void pick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(Intent.createChooser(intent, "Choose image"), REQUEST_CODE);
    }

    public void processResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<PickedMedia> picked = new ArrayList<>();
        for (Uri uri : uris) {
            PickedMedia media = toFile(uri);
            if (media != null) {
                picked.add(media);
            }
        }
        if (listener == null) {
            return;
        }
        if (picked.isEmpty()) {
            listener.onError("No image could be read");
        } else {
            listener.onImagesPicked(picked);
        }
    }

    private PickedMedia toFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            File file = new File(uri.getPath());
            return new PickedMedia(file.getName(), file.getAbsolutePath());
        }
        String name = null;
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
        File copy = new File(dir, new File(name).getName());
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int length;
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
