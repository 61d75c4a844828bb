package unnamed;

import android.content.DialogInterface;

/**
 * Choice in the background picker's "Camera Options" list: 0 captures a photo with the camera,
 * 1 chooses one from the gallery. The result comes back to the fragment's onActivityResult.
 */
public class ImageOptionClickListener implements DialogCallback {
    public final PickImageFragment fragment;

    public ImageOptionClickListener(PickImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object data) {
        // The dialog closes first, whatever is chosen and even when the activity fails the check
        // below.
        if (dialog != null) {
            dialog.dismiss();
        }
        // No picker opens unless fragment.activity passes ActivityUtils.isActivityValid.
        if (!ActivityUtils.isActivityValid(fragment.activity)) {
            return;
        }
        if (which == 0) {
            fragment.cameraPicker = new CameraPicker(fragment.activity);
            // The listener is set before open(), so the picked image has somewhere to go.
            fragment.cameraPicker.pickListener = fragment.pickListener;
            // The returned path is kept so the captured photo can be found when the result comes
            // back.
            fragment.imagePath = fragment.cameraPicker.open();
        } else if (which == 1) {
            fragment.galleryPicker = new GalleryPicker(fragment.activity);
            fragment.galleryPicker.pickListener = fragment.pickListener;
            fragment.galleryPicker.open();
        }
    }
}
