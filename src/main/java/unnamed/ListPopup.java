package unnamed;

import android.widget.ListView;

/**
 * A popup showing a list, as {@link ForwardingTouchListener} forwards touches to it.
 */
public interface ListPopup {
    void dismiss();

    boolean isShowing();

    /**
     * The list that forwarded touches are dispatched to.
     */
    ListView getListView();
}
