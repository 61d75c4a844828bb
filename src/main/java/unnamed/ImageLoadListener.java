/*
 * Glide request listener for one placed item: the item's size, position, angle and design size are
 * fixed at construction. Both callbacks return false, so Glide keeps its normal handling and still
 * delivers the resource, or the failure, to the target.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.alrebex.pregnancyphotoeditor.ui.obgallarylib.activity.PhotoPickerActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Once a drawable loads, it is wrapped in a sticker of the target size and added to the activity's
 * logo container at the item's position and angle within the design size.
 */
public class ImageLoadListener implements RequestListener {
    public final PhotoPickerActivity activity;
    public final float itemWidth, itemHeight, x, y, designWidth, designHeight;
    public final double angle;

    public ImageLoadListener(PhotoPickerActivity activity,
                             float itemWidth, float itemHeight,
                             float x, float y,
                             float designWidth, float designHeight,
                             double angle) {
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
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {

        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The request must load a Drawable, or this cast throws.
        Drawable drawable = (Drawable) resource;
        try {
            DrawableSticker iconSticker = new DrawableSticker(drawable, itemWidth, itemHeight);
            // The activity's density is passed along with the design size so the container can
            // scale the stored position.
            activity.logoContainer.addSticker(iconSticker,
                    0,
                    x,
                    y,
                    designWidth,
                    designHeight,
                    activity.density,
                    angle,
                    false);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }


}
