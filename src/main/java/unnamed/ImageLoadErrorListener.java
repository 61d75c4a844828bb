package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Listener of the sample images that the template lists preload for rows not shown yet: a failed
 * preload is only logged (the row loads its image again when it is bound).
 */
public class ImageLoadErrorListener implements RequestListener<Drawable> {
    /**
     * Only ties the listener to its fragment; it is never read here.
     */
    public final Object owner;

    public ImageLoadErrorListener(FeaturedCardFragment fragment) {
        this.owner = fragment;
    }

    public ImageLoadErrorListener(SampleImageListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Glide may pass no exception; only a present one has its root causes logged.
        if (e != null) {
            e.logRootCauses("ImageLoadErrorListener");
        }
        // False leaves the failure to Glide's own handling of the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // False lets the preloaded image still reach its target.
        return false;
    }
}
