package unnamed;

import android.widget.PopupWindow;

/**
 * Told when a {@link PopupHost} tooltip is dismissed.
 */
public interface DismissCallback extends PopupWindow.OnDismissListener {
}
