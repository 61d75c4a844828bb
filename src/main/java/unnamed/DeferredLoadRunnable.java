package unnamed;

import com.alrebex.pregnancyphotoeditor.ui.activity.ShareImgActivity;
import com.bumptech.glide.Priority;

/**
 * Posted by ShareImgActivity while its image load is marked in progress: loads the saved image
 * into the preview again, once the activity has resumed.
 */
public class DeferredLoadRunnable implements Runnable {
    public final ShareImgActivity activity;

    public DeferredLoadRunnable(ShareImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // By the time this runs the activity may have finished, or its preview view or path may
        // still be unset.
        if (!ActivityUtils.isActivityValid(activity) || activity.templateImage == null || activity.imgPath == null) {
            return;
        }
        if (activity.imageLoader == null) {
            activity.imageLoader = new ImageLoader(activity.getApplicationContext());
        }
        // A content URI loads as it is; a plain file path becomes a file URI first.
        String path = activity.imgPath.startsWith("content://") ? activity.imgPath : FilePathUtils.toFileUri(activity.imgPath);
        activity.imageLoader.loadImage(activity.templateImage, path, new ImageLoadCallback(activity), Priority.IMMEDIATE);
    }
}
