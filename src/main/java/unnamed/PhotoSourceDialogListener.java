/*
 * Handles the choice made in a photo-source dialog for a StickerEditorFragment. Choices 0 and 1
 * each build a picker, store it on the fragment and point it at the fragment's shared
 * pickerCallback, with preview and cropping enabled, then open it. Both choices stop when
 * ActivityUtils.hasPermission fails, and any other which value is ignored.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.pm.PackageManager;

public class PhotoSourceDialogListener implements DialogCallback {
    public final StickerEditorFragment fragment;

    public PhotoSourceDialogListener(StickerEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object data) {
        switch (which) {
            case 0:
                if (ActivityUtils.hasPermission(fragment.activity)) {
                    if (!fragment.activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                        fragment.showMessage("Your device doesn't support camera");
                    } else {
                        GalleryPicker picker = new GalleryPicker(fragment.activity);
                        fragment.galleryPicker = picker;
                        picker.callback = fragment.pickerCallback;
                        picker.showPreview = true;
                        picker.allowCrop = true;
                        // Only the gallery picker's open() result is kept, as the fragment's
                        // currentImage.
                        fragment.currentImage = picker.open();
                    }
                }
                break;
            case 1:
                // isLoading is set before the permission check, so it is true even when no picker
                // opens.
                fragment.isLoading = true;
                if (ActivityUtils.hasPermission(fragment.activity)) {
                    CameraPicker picker = new CameraPicker(fragment.activity);
                    fragment.cameraPicker = picker;
                    picker.callback = fragment.pickerCallback;
                    picker.showPreview = true;
                    picker.allowCrop = true;
                    picker.open();
                }
                break;
        }
    }
}
