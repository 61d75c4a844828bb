package unnamed;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/**
 * An image sticker: a drawable stretched over a box of the given width and height (design units).
 */
public class DrawableSticker extends Sticker {
    public final Drawable drawable;
    public final float width;
    public final float height;
    /** 0-100. */
    public int opacity = 100;
    /** The tint colour; 0 means the image's own colours. */
    public int color;

    public DrawableSticker(Drawable drawable, float width, float height) {
        this.drawable = drawable;
        this.width = width;
        this.height = height;
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public int getWidth() {
        // Rounded and at least 1, so a tiny or zero box still gives valid bounds, e.g. 0.3 gives 1
        // and 120.6 gives 121.
        return Math.max(1, Math.round(width));
    }

    @Override
    public int getHeight() {
        return Math.max(1, Math.round(height));
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
        // mutate() keeps the change off other drawables that share this one's state. Opacity 0-100
        // maps to alpha 0-255, e.g. 50 gives 128.
        drawable.mutate().setAlpha(Math.round(opacity * 255 / 100f));
    }

    public void setColor(int color) {
        this.color = color;
        // SRC_IN paints the colour only over the image's opaque pixels, so the shape stays; 0
        // removes the tint.
        drawable.mutate().setColorFilter(color == 0 ? null : new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }
}
