package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The list of a {@link ListPopup}; {@link ForwardingTouchListener} hands it forwarded touch
 * events. Returns whether it handled the event.
 */
public class DropDownListView extends ListView {

    public DropDownListView(Context context) {
        super(context);
    }

    public boolean onForwardedEvent(MotionEvent event, int activePointerId) {
        // Always false, so no forwarded event ever counts as handled.
        return false;
    }
}
