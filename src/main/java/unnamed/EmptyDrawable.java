package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A translucent drawable that draws nothing and ignores alpha and colour filters; the base of
 * {@link ArrowDrawable}, {@link TintedDrawable} and {@link RoundRectDrawable}.
 */
public class EmptyDrawable extends Drawable {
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
        // Translucent, so nothing treats this drawable as covering what lies behind it.
        return PixelFormat.TRANSLUCENT;
    }
}
