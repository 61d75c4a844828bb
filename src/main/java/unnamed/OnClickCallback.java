package unnamed;

/**
 * Told when a {@link PopupHost} tooltip is clicked.
 */
public interface OnClickCallback {
    /**
     * The host of the clicked tooltip is passed in, so one callback can tell hosts apart.
     */
    void onClick(PopupHost popupHost);
}
