package unnamed;

import com.alrebex.pregnancyphotoeditor.ui.activity.BaseFragmentTutorialVideoActivity;
import com.alrebex.pregnancyphotoeditor.ui.activity.EditActivity;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Dexter listener of the storage permissions: all granted goes on (the tutorial host's save, or
 * EditActivity opening the editor with its design); a permanent denial offers the way to the app
 * settings.
 */
public class StoragePermissionListener implements MultiplePermissionsListener {
    public final BaseFragmentTutorialVideoActivity activity;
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
                editActivity.openEditor(editActivity.designJson);
            } else {
                BaseFragmentTutorialVideoActivity.onPermissionsGranted(activity);
            }
        }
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
        token.continuePermissionRequest();
    }
}
