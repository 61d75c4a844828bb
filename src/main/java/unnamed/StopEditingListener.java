package unnamed;

import android.content.DialogInterface;

/**
 * Answer to the eraser's "stop editing?" dialog: yes leaves the eraser without saving, no keeps
 * editing.
 */
public class StopEditingListener implements DialogCallback {

    public final EraserFragment fragment;

    public StopEditingListener(EraserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogClick(DialogInterface dialogInterface, int which, Object extra) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        // Only the positive button leaves, and only while the activity is still valid. Any other
        // button just closes the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE && ActivityUtils.isActivityValid(fragment.activity)) {
            fragment.activity.finish();
        }
    }
}
