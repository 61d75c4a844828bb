package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Listener of a sample image preloaded by the catalog sync: a failed preload is only logged; the
 * screen that shows the image loads it again.
 */
public class SampleImageErrorListener implements RequestListener<Drawable> {
    public final CatalogSyncManager syncManager;
    /**
     * The image name, put into the log line.
     */
    public final String image;

    public SampleImageErrorListener(CatalogSyncManager syncManager, String image) {
        this.syncManager = syncManager;
        this.image = image;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Log.w("CatalogSyncManager", "Sample image not preloaded: " + image, e);
        // False lets Glide go on to its usual failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // False lets Glide hand the drawable to the target as usual.
        return false;
    }
}
