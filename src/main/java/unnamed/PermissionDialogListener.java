package unnamed;

import android.content.DialogInterface;

import com.alrebex.pregnancyphotoeditor.ui.activity.BaseFragmentTutorialVideoActivity;

/**
 * Buttons of the "Need Permissions" dialog of BaseFragmentTutorialVideoActivity: the positive
 * button opens the app's settings screen, the other one just closes the dialog.
 */
public class PermissionDialogListener implements DialogCallback {
    public final BaseFragmentTutorialVideoActivity activity;

    public PermissionDialogListener(BaseFragmentTutorialVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object data) {
        // The dialog closes for every button before the positive one opens settings; a null dialog
        // is tolerated.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (which == DialogInterface.BUTTON_POSITIVE) {
            BaseFragmentTutorialVideoActivity.openAppSettings(activity);
        }
    }
}
