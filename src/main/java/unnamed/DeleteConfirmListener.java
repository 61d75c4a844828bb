package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

import com.alrebex.pregnancyphotoeditor.ui.activity.ShareImgActivity;

/**
 * The delete confirmation of ShareImgActivity: on the positive button the shown image is removed
 * (a content URI through the content resolver, a path from the disk) and the screen closes.
 */
public class DeleteConfirmListener implements DialogCallback {
    public final ShareImgActivity activity;

    public DeleteConfirmListener(ShareImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object data) {
        // Only the positive button deletes; any other button leaves both the image and the screen
        // as they are.
        if (which != DialogInterface.BUTTON_POSITIVE || !ActivityUtils.isActivityValid(activity)) {
            return;
        }
        String path = activity.imgPath;
        // With no path there is nothing to delete, but the screen still closes.
        if (path != null && !path.isEmpty()) {
            try {
                if (path.startsWith("content://")) {
                    activity.getContentResolver().delete(Uri.parse(path), null, null);
                } else {
                    FilePathUtils.deleteFile(path);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        activity.finish();
    }
}
