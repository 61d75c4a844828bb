package unnamed;

/**
 * Makes the app's ConfirmDialog: an alert with one button or a confirmation with two.
 */
public class DialogFactory {

    /**
     * With no negative text this is the one-button alert.
     */
    public static ConfirmDialog newInstance(String title, String message, String positiveText) {
        return newInstance(title, message, positiveText, null);
    }

    /**
     * Only fills the fields; the caller shows the dialog.
     */
    public static ConfirmDialog newInstance(String title, String message, String positiveText, String negativeText) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.title = title;
        dialog.message = message;
        dialog.positiveText = positiveText;
        dialog.negativeText = negativeText;
        return dialog;
    }
}
