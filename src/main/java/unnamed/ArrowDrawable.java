package unnamed;

/**
 * The arrow of a {@link PopupHost} tooltip, in the tooltip's colour, pointing by its gravity.
 */
public class ArrowDrawable extends EmptyDrawable {
    public final int color;
    /**
     * Sets which side the arrow points toward.
     */
    public final int gravity;

    public ArrowDrawable(int color, int gravity) {
        this.color = color;
        this.gravity = gravity;
    }
}
