package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Rect;

/**
 * A card's background as {@link CardViewImpl} keeps it: colour, corner radius and the shadow
 * settings that its bounds depend on.
 */
public class RoundRectDrawable extends EmptyDrawable {
    public ColorStateList color;
    public float radius;
    public float shadowSize;
    public boolean useCompatPadding;
    public boolean preventCornerOverlap;

    /**
     * shadowSize starts at 0 and both padding flags start false until they are set.
     */
    public RoundRectDrawable(ColorStateList color, float radius) {
        this.color = color;
        this.radius = radius;
    }

    public void setColor(ColorStateList color) {
        // Only the colour changes; radius and shadow settings stay as they are.
        this.color = color;
    }

    /**
     * Recomputes the drawn area from the given bounds, or from the current bounds when null.
     */
    public void updateBounds(Rect bounds) {
    }
}
