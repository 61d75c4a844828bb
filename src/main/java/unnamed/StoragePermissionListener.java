package unnamed;

import com.alrebex.pregnancyphotoeditor.ui.activity.BaseFragmentTutorialVideoActivity;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Dexter listener of the storage permissions asked before saving: all granted goes on with the
 * save; a permanent denial offers the way to the app settings.
 */
public class StoragePermissionListener implements MultiplePermissionsListener {
    public final BaseFragmentTutorialVideoActivity activity;

    public StoragePermissionListener(BaseFragmentTutorialVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            BaseFragmentTutorialVideoActivity.onPermissionsGranted(activity);
        }
        if (report.isAnyPermissionPermanentlyDenied()) {
            BaseFragmentTutorialVideoActivity.showPermissionDialog(activity);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        token.continuePermissionRequest();
    }
}
