package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Target of a sample image preloaded by the catalog sync or by the templates list for rows not
 * shown yet: the image only has to reach the image cache, so that the list shows it at once;
 * nothing is displayed here.
 */
public class SampleImageLoadListener extends CustomTarget<Drawable> {
    public final CatalogSyncManager syncManager;

    public SampleImageLoadListener(CatalogSyncManager syncManager) {
        this.syncManager = syncManager;
    }

    public SampleImageLoadListener(FeaturedCardFragment fragment) {
        // The templates list has no sync manager, so this target keeps none.
        this.syncManager = null;
    }

    /**
     * Nothing is shown: the finished load has already filled Glide's cache.
     */
    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
    }

    /**
     * No view holds the drawable, so there is nothing to let go of.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
