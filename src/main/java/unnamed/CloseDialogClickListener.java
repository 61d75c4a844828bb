package unnamed;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Close button of a dialog that its screen opened (the custom size dialog): dismisses it.
 */
public class CloseDialogClickListener implements View.OnClickListener {

    public final Fragment owner;
    public final Dialog dialog;

    public CloseDialogClickListener(CustomRatioFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
