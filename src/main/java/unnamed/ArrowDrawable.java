package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The arrow of a {@link PopupHost} tooltip, in the tooltip's colour, pointing by its gravity.
 */
public class ArrowDrawable extends Drawable {
    public final int color;
    public final int gravity;

    public ArrowDrawable(int color, int gravity) {
        this.color = color;
        this.gravity = gravity;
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
