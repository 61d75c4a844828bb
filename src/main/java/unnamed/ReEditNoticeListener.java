package unnamed;

import android.content.DialogInterface;

import com.alrebex.pregnancyphotoeditor.ui.activity.NEWBusinessCardMainActivity;

/**
 * Button of the notice shown after the user declines to continue the last edit ("You can re-edit
 * the template in My Design."): it only closes the notice.
 */
public class ReEditNoticeListener implements DialogCallback {
    public final NEWBusinessCardMainActivity activity;

    public ReEditNoticeListener(NEWBusinessCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object data) {
        // Whichever button was pressed, the notice only closes. A null dialog is tolerated.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
