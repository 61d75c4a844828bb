/*
 * Reacts to a Dexter multi-permission result for MyArtFragment. When every permission is granted
 * it builds and starts a CameraPicker wired to the fragment's file callback, and when any
 * permission is permanently denied it offers a dialog that leads to the app settings. Both paths
 * act only while the fragment's activity is valid.
 */
package unnamed;

import android.app.Dialog;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Handles the result of a permission request.
 */
public class PermissionsListener implements MultiplePermissionsListener {
    public final MyArtFragment owner;
    public PermissionsListener(MyArtFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continues the request at once, so no rationale is shown before the permission prompt.
        token.continuePermissionRequest();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            owner.showProgressBarWithoutHide();
            if (ActivityUtils.isActivityValid(owner.activity)) {
                // The picker is stored on the owner, and its result reaches owner.fileListCallback
                // through the listener set next.
                owner.imagePicker = new CameraPicker(owner.activity);
                owner.imagePicker.listener = owner.fileListCallback;
                owner.imagePicker.captureEnabled = true;
                owner.imagePicker.resizeEnabled = true;
                owner.imagePicker.rotateEnabled = true;
                owner.imagePicker.pick();
            }

        }
        // if any permission is permanently denied, show a dialog that leads to the app settings.
        if (report.isAnyPermissionPermanentlyDenied()) {
            ConfirmDialog settingsDialog = DialogFactory.newInstance("Need Permissions",
                    "This app needs permission to use this feature. You can grant them in app settings.",
                    "GOTO SETTINGS", "Cancel");

            settingsDialog.listener = new OpenSettingsListener(owner);
            if (ActivityUtils.isActivityValid(owner.activity)) {
                Dialog customDialog = settingsDialog.createDialog(owner.activity);
                // createDialog may return null, so the dialog is shown only when one was actually
                // built.
                if (customDialog != null) {
                    customDialog.show();
                }
            }
        }
    }
}
