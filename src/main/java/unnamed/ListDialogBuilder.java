package unnamed;

import java.util.ArrayList;

/**
 * Makes a ConfirmDialog that lists options; a click on an option goes to its listener with the
 * option's index.
 */
public class ListDialogBuilder {

    /**
     * The dialog keeps this same list object; it is not copied.
     */
    public static ConfirmDialog newInstance(ArrayList<String> items, String title, boolean cancelable) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.title = title;
        dialog.items = items;
        dialog.cancelable = cancelable;
        return dialog;
    }
}
