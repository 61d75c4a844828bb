package unnamed;

import android.graphics.drawable.Drawable;

import com.alrebex.pregnancyphotoeditor.ui.obgallarylib.activity.PhotoPickerActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Once a drawable loads, it is wrapped in a sticker of the target size and added to the activity's
 * logo container with the stored padding and blur.
 */
public class ImageLoadListener implements RequestListener {
    public final PhotoPickerActivity activity;
    public final float targetWidth, targetHeight, paddingLeft, paddingTop, paddingRight, paddingBottom;
    public final double blurRadius;

    public ImageLoadListener(PhotoPickerActivity activity,
                             float targetWidth, float targetHeight,
                             float paddingLeft, float paddingTop,
                             float paddingRight, float paddingBottom,
                             double blurRadius) {
        this.activity = activity;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.blurRadius = blurRadius;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object data, Target target, boolean isFirstResource) {

        // Returning false leaves the loader's default failure handling in place.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        try {
            DrawableSticker iconSticker = new DrawableSticker(drawable, targetWidth, targetHeight);
            activity.logoContainer.addSticker(iconSticker,
                    0,
                    paddingLeft,
                    paddingTop,
                    paddingRight,
                    paddingBottom,
                    activity.density,
                    blurRadius,
                    false);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Returning false lets the loader go on to deliver the resource to its target as well.
        return false;
    }


}
