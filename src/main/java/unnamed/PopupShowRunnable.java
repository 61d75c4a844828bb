package unnamed;

/**
 * Shows the host's popup window as a drop-down below its anchor view.
 */
public class PopupShowRunnable implements Runnable {
    public final PopupHost host;

    public PopupShowRunnable(PopupHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            // Any failure, such as a window that is no longer attached, is logged instead of
            // thrown.
            host.popupWindow.showAsDropDown(host.anchorView);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
