package unnamed;

import android.graphics.drawable.Drawable;

import com.alrebex.pregnancyphotoeditor.ui.obgallarylib.activity.PhotoPickerActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Image-load listener that adds the loaded drawable as a sticker to the activity's logo container.
 * It uses the geometry captured when the request was made.
 */
public class StickerNetCallback implements RequestListener {

    public final PhotoPickerActivity activity;
    public final float radiusY;
    public final float radiusX;
    public final float strokeHeight;
    public final float strokeWidth;
    public final float offsetY;
    public final float offsetX;
    public final double scale;

    public StickerNetCallback(PhotoPickerActivity activity, float offsetX, float offsetY, float strokeWidth, float strokeHeight, float radiusX, float radiusY, double scale) {
        this.activity = activity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.strokeWidth = strokeWidth;
        this.strokeHeight = strokeHeight;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        this.scale = scale;
    }

    @Override
    public boolean onResourceReady(Object e, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Assumes the resource is a Drawable. A failure while building or adding the sticker is
        // logged and swallowed.
        Drawable data = (Drawable) e;
        try {
            DrawableSticker drawableSticker = new DrawableSticker(data, offsetX, offsetY);
            activity.logoContainer.addSticker(drawableSticker, 0, strokeWidth, strokeHeight, radiusX, radiusY, activity.density, scale, false);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // Returning false leaves the target's normal handling in place, so Glide still delivers
        // the resource to it.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // A failed load adds nothing. Returning false leaves failure handling to the target.
        return false;
    }
}
