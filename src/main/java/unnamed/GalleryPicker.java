package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses one image from the gallery: open() starts the gallery app (result with REQUEST_CODE);
 * handleResult copies the chosen image into the app's files and reports it to pickListener and
 * callback. filePath holds the path of the last copy.
 */
public class GalleryPicker {
    /**
     * onActivityResult must match this code before it calls handleResult.
     */
    public static final int REQUEST_CODE = 4222;

    public final Activity activity;
    public ImagePickListener pickListener;
    public ImagePickerCallback callback;
    public boolean showPreview;
    public boolean allowCrop;
    public String filePath;

    public GalleryPicker(Activity activity) {
        this.activity = activity;
    }

    /** Starts the gallery; returns filePath (the last picked copy, if any). */
    public String open() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(Intent.createChooser(intent, "Choose Image"), REQUEST_CODE);
        } catch (Throwable t) {
            for (ImagePickListener l : listeners()) {
                l.onError("No gallery app found");
            }
        }
        // The result arrives later, so this is the previous pick, not the new one.
        return filePath;
    }

    public void handleResult(Intent data) {
        // A cancelled pick (null intent) and a failed copy both end as "Failed to choose image".
        PickedMedia media = data == null ? null : new CameraPicker(activity).toFile(data.getData());
        List<PickedMedia> picked = new ArrayList<>();
        if (media != null) {
            // Only a successful copy updates filePath; a failure keeps the previous path.
            filePath = media.path;
            picked.add(media);
        }
        for (ImagePickListener l : listeners()) {
            if (picked.isEmpty()) {
                l.onError("Failed to choose image");
            } else {
                l.onImagesPicked(picked);
            }
        }
    }

    public final List<ImagePickListener> listeners() {
        List<ImagePickListener> list = new ArrayList<>();
        if (pickListener != null) list.add(pickListener);
        // An object set as both listener and callback is told only once.
        if (callback != null && callback != pickListener) list.add(callback);
        return list;
    }
}
