package unnamed;

import android.graphics.Bitmap;

public class BitmapLoadListener implements ImageLoadListener2 {
    public final ImageOwner owner;

    public BitmapLoadListener(ImageOwner owner) {
        this.owner = owner;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, DataSource dataSource, DataFetchInfo
        dataFetchInfo, boolean isFirstResource) {
        Bitmap b = (Bitmap) resource;
        ImageOwner.refreshView(owner);
        return false;
    }

    @Override
    public boolean onLoadFailed(ImageLoadException e, Object model, DataSource dataSource, boolean isFirstResource) {
        // On failure the loading flag is cleared before the refresh, so the refreshed view already
        // sees loading as finished. On success the flag is left as it is.
        owner.setLoading(false);
        ImageOwner.refreshView(owner);
        return false;
    }
}
