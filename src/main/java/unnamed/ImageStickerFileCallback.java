package unnamed;

import android.graphics.drawable.Drawable;

import com.alrebex.pregnancyphotoeditor.ui.obgallarylib.activity.PhotoPickerActivity;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide listener for an image sticker of the previewed design loaded from a local image file (file:// in the design):
 * the loaded drawable becomes a sticker of the item's size, placed in the activity's sticker
 * container at the item's position and angle within the design size.
 */
public class ImageStickerFileCallback implements RequestListener<Drawable> {

    /**
     * x, y and the item size belong to a design of designWidth x designHeight; addSticker also
     * gets the activity's density and the angle.
     */
    public final PhotoPickerActivity activity;
    public final float itemWidth;
    public final float itemHeight;
    public final float x;
    public final float y;
    public final float designWidth;
    public final float designHeight;
    public final double angle;

    public ImageStickerFileCallback(PhotoPickerActivity activity, float itemWidth, float itemHeight, float x, float y,
            float designWidth, float designHeight, double angle) {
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
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Any failure while building or adding the sticker is printed here and not passed on to
        // Glide.
        try {
            DrawableSticker drawableSticker = new DrawableSticker(resource, itemWidth, itemHeight);
            activity.stickerContainer.addSticker(drawableSticker, 0, x, y, designWidth, designHeight, activity.density, angle, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // False lets Glide also hand the drawable to the request's target.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Failures are reported by the request's target, not here; false lets Glide reach it.
        return false;
    }
}
