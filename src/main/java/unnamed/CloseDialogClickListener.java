package unnamed;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Close button of a dialog that its screen opened: dismisses it (the custom size dialog, given;
 * the sticker unlock dialog, the sticker screen's unlockDialog as it is at the click).
 */
public class CloseDialogClickListener implements View.OnClickListener {

    public final Fragment owner;
    public final Dialog dialog;

    public CloseDialogClickListener(CustomRatioFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * No dialog is stored here. The shape screen's unlockDialog is read at each click, so a dialog
     * made later still closes.
     */
    public CloseDialogClickListener(ShapeCatalogFragment owner) {
        this.owner = owner;
        this.dialog = null;
    }

    @Override
    public void onClick(View v) {
        Dialog shown = owner instanceof ShapeCatalogFragment ? ((ShapeCatalogFragment) owner).unlockDialog : dialog;
        // A missing or hidden dialog is left alone, so repeated clicks do nothing.
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
    }
}
