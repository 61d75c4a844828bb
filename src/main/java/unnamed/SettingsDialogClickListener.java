package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Buttons of the background picker's "Need Permissions" dialog: the positive button opens the
 * app's settings screen, the other one just closes the dialog.
 */
public class SettingsDialogClickListener implements DialogCallback {
    public final PickImageFragment fragment;

    public SettingsDialogClickListener(PickImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object data) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Settings open only while the fragment's activity passes ActivityUtils.isActivityValid.
        if (which == DialogInterface.BUTTON_POSITIVE && ActivityUtils.isActivityValid(fragment.activity)) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI opens this app's own details page in the system settings.
            intent.setData(Uri.fromParts("package", fragment.activity.getPackageName(), null));
            fragment.activity.startActivity(intent);
        }
    }
}
