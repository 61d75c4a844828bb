package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

/**
 * The app's alert, confirm and list dialog. DialogFactory and ListDialogBuilder fill it in; the
 * caller sets listener and shows the Dialog returned by createDialog.
 */
public class ConfirmDialog {
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public ArrayList<String> items;
    public boolean cancelable = true;
    public DialogCallback listener;

    /**
     * Builds the dialog for activity, or returns null when the activity is no longer usable.
     * Every button and item click goes to listener; the dialog then closes.
     */
    public Dialog createDialog(Activity activity) {
        // Returns null when the activity check fails, so callers check the result before show().
        if (!ActivityUtils.isActivityValid(activity)) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        // A list replaces the message: when items is set, message is never shown.
        if (items != null) {
            builder.setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        // which is the tapped item's index. items is read at click time, so it
                        // must still hold that entry.
                        listener.onDialogClick(dialog, which, items.get(which));
                    }
                }
            });
        } else {
            builder.setMessage(message);
        }
        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // which is the button constant, e.g. DialogInterface.BUTTON_POSITIVE (-1) or
                    // BUTTON_NEGATIVE (-2), and no item is passed.
                    listener.onDialogClick(dialog, which, null);
                }
            }
        };
        // A null or empty label leaves the button out.
        if (positiveText != null && !positiveText.isEmpty()) {
            builder.setPositiveButton(positiveText, buttonListener);
        }
        if (negativeText != null && !negativeText.isEmpty()) {
            builder.setNegativeButton(negativeText, buttonListener);
        }
        // When false, back and outside taps do not close it; only the buttons or items do.
        builder.setCancelable(cancelable);
        return builder.create();
    }
}
