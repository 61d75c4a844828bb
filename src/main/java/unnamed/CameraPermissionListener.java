/*
 * Handles the result of a multi-permission request for the image picker. When every permission is
 * granted it shows a two-item list dialog, "Capture Image" and "Choose Image", and the choice goes
 * to an ImageOptionClickListener bound to the same fragment. When any permission is permanently
 * denied it shows a dialog leading to app settings. The two checks are separate ifs, so both are
 * tested on every report.
 */
package unnamed;

import android.app.Dialog;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

public class CameraPermissionListener implements MultiplePermissionsListener
{
    public final  PickImageFragment  picker;

    public CameraPermissionListener(PickImageFragment fragment)
    {
        picker = fragment;
    }

    @Override public void onPermissionsChecked(MultiplePermissionsReport report)
    {
        if ( report.areAllPermissionsGranted() )
        {
            ArrayList<String> options = new ArrayList<>();
            options.add( "Capture Image" );
            options.add( "Choose Image" );
            // The false argument is passed through to ListDialogBuilder unchanged. The listener
            // must be set before createDialog so the built dialog can route clicks to the picker.
            ConfirmDialog optionsDialog = ListDialogBuilder.newInstance( options, "Camera Options:", false );
            optionsDialog.listener = new ImageOptionClickListener( picker );
            Dialog dialog = optionsDialog.createDialog( picker.activity );
            // createDialog can return null, and then nothing is shown.
            if ( dialog != null ) dialog.show();
        }

        if ( report.isAnyPermissionPermanentlyDenied() )
        {
            // show alert dialog navigating to Settings
            ConfirmDialog settingsDialog = DialogFactory.newInstance( "Need Permissions", "This app needs permission to use this feature. You can grant them in app settings.", "GOTO SETTINGS", "Cancel" );
            settingsDialog.listener = new SettingsDialogClickListener( picker );
            // The settings dialog is built only while the picker's activity passes the validity
            // check; otherwise the denial gets no dialog.
            if ( ActivityUtils.isActivityValid( picker.activity ) )
            {
                Dialog dialog = settingsDialog.createDialog( picker.activity );
                if ( dialog != null ) dialog.show();
            }
        }
    }

    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token)
    {
        // Continues the request without showing any rationale, so the permission prompt carries
        // on.
        token.continuePermissionRequest();
    }
}
