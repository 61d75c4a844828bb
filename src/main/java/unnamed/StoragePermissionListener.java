package unnamed;

import android.content.Intent;

import com.alrebex.pregnancyphotoeditor.ui.activity.BaseFragmentTutorialVideoActivity;
import com.alrebex.pregnancyphotoeditor.ui.activity.EditActivity;
import com.alrebex.pregnancyphotoeditor.ui.obgallarylib.activity.PhotoPickerActivity;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Dexter listener of the storage permissions: all granted goes on (the tutorial host's save, or
 * EditActivity's photo picker for the design's photo slots); a permanent denial offers the way to
 * the app settings.
 */
public class StoragePermissionListener implements MultiplePermissionsListener {
    public final BaseFragmentTutorialVideoActivity activity;
    /**
     * Exactly one of activity and editActivity is set, depending on the constructor used. Every
     * branch below tests editActivity for null to pick its target.
     */
    public final EditActivity editActivity;

    public StoragePermissionListener(BaseFragmentTutorialVideoActivity activity) {
        this.activity = activity;
        this.editActivity = null;
    }

    public StoragePermissionListener(EditActivity editActivity) {
        this.activity = null;
        this.editActivity = editActivity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            if (editActivity != null) {
                // The photo picker fills the design's photo slots and hands it back (request 223,
                // "bg_image_res"), and EditActivity.onActivityResult opens the editor with it.
                Intent intent = new Intent(editActivity, PhotoPickerActivity.class);
                intent.putExtra("selected_json_obj", editActivity.designJson);
                intent.putExtra("re_edit_id", editActivity.reEditId);
                // The picker may take as many photos as the design has image stickers. For
                // example, a design with three photo slots allows up to three photos.
                intent.putExtra("PARAM_MAX_COUNT", editActivity.designJson.getImageStickerJson().size());
                editActivity.startActivityForResult(intent, 223);
            } else {
                BaseFragmentTutorialVideoActivity.onPermissionsGranted(activity);
            }
        }
        // This is checked apart from the grant. An ordinary denial does nothing, and only a
        // permanent denial offers the settings dialog.
        if (report.isAnyPermissionPermanentlyDenied()) {
            if (editActivity != null) {
                EditActivity.showPermissionDialog(editActivity);
            } else {
                BaseFragmentTutorialVideoActivity.showPermissionDialog(activity);
            }
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // No rationale is shown; the request goes straight on to the system prompt.
        token.continuePermissionRequest();
    }
}
