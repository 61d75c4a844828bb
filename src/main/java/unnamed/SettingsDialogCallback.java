package unnamed;

import android.content.DialogInterface;

import com.alrebex.pregnancyphotoeditor.ui.activity.EditActivity;

/**
 * Buttons of EditActivity's "Need Permissions" dialog: the positive button opens the app's
 * settings screen, the other one just closes the dialog.
 */
public class SettingsDialogCallback implements DialogCallback {
    public final EditActivity activity;

    public SettingsDialogCallback(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object data) {
        // Closed first, whatever the button; a null dialog is allowed.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Only the positive button leads on; negative and neutral just close.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            EditActivity.openAppSettings(activity);
        }
    }
}
