package unnamed;

/**
 * Told when a {@link PopupHost} tooltip is long-clicked; returns whether it consumed the click.
 */
public interface OnLongClickCallback {
    /**
     * The long-clicked tooltip's host is passed in, as with OnClickCallback.
     */
    boolean onLongClick(PopupHost popupHost);
}
