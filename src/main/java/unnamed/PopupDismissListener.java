/*
 * On popup dismissal, removes the host's attach-state listener from the anchor view, then calls
 * the host's dismiss callback if one is set.
 */
package unnamed;

import android.widget.PopupWindow;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final PopupHost host;

    public PopupDismissListener(PopupHost host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
        host.anchorView
            .removeOnAttachStateChangeListener(host.attachStateListener);

        final PopupWindow.OnDismissListener onDismissListener = this.host.dismissCallback;
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
