package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The "need permissions" dialog of My Art: its positive button opens this app's system settings
 * page, where the permissions can be granted.
 */
public class OpenSettingsListener implements DialogCallback {
    public final MyArtFragment owner;

    public OpenSettingsListener(MyArtFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object data) {
        // Only the positive button acts, and only while isActivityValid passes. This code never
        // dismisses the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE && ActivityUtils.isActivityValid(owner.activity)) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package" scheme with this app's package name opens this app's details page.
            intent.setData(Uri.fromParts("package", owner.activity.getPackageName(), null));
            owner.activity.startActivity(intent);
        }
    }
}
