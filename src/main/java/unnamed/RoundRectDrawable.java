package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A card's background as {@link CardViewImpl} keeps it: colour, corner radius and the shadow
 * settings that its bounds depend on.
 */
public class RoundRectDrawable extends Drawable {
    public ColorStateList color;
    public float radius;
    public float shadowSize;
    public boolean useCompatPadding;
    public boolean preventCornerOverlap;

    public RoundRectDrawable(ColorStateList color, float radius) {
        this.color = color;
        this.radius = radius;
    }

    public void setColor(ColorStateList color) {
        this.color = color;
    }

    /**
     * Recomputes the drawn area from the given bounds, or from the current bounds when null.
     */
    public void updateBounds(Rect bounds) {
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
