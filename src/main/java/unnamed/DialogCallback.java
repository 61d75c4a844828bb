package unnamed;

import android.content.DialogInterface;

/**
 * Receives the clicks of a ConfirmDialog: which is a DialogInterface button (BUTTON_POSITIVE,
 * BUTTON_NEGATIVE) or, for a list dialog, the index of the chosen item, which is also passed as
 * data.
 */
public interface DialogCallback {
    /**
     * Every button of the dialog reaches this method, so check which before acting.
     */
    void onDialogClick(DialogInterface dialog, int which, Object data);
}
