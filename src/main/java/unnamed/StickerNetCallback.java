/*
 * Glide request listener that turns a loaded drawable into a sticker on PhotoPickerActivity. It
 * captures the sticker's size, position, design size and angle at construction. Once the image is
 * ready, it wraps the drawable in a DrawableSticker and adds it to logoContainer with the
 * activity's density. A failed load adds nothing.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.alrebex.pregnancyphotoeditor.ui.obgallarylib.activity.PhotoPickerActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class StickerNetCallback implements RequestListener {

    public final PhotoPickerActivity activity;
    public final float designHeight;
    public final float designWidth;
    public final float y;
    public final float x;
    public final float itemHeight;
    public final float itemWidth;
    public final double angle;

    public StickerNetCallback(PhotoPickerActivity activity, float itemWidth, float itemHeight, float x, float y, float designWidth, float designHeight, double angle) {
        this.activity = activity;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.x = x;
        this.y = y;
        this.designWidth = designWidth;
        this.designHeight = designHeight;
        this.angle = angle;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The request must load a Drawable, since this cast sits outside the try.
        Drawable drawable = (Drawable) resource;
        try {
            DrawableSticker drawableSticker = new DrawableSticker(drawable, itemWidth, itemHeight);
            activity.logoContainer.addSticker(drawableSticker, 0, x, y, designWidth, designHeight, activity.density, angle, false);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // Returning false lets Glide go on to hand the resource to its target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // False leaves failure handling to Glide's default path.
        return false;
    }
}
