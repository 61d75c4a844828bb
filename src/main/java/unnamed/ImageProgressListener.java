package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Hides the holder's progress bar whether the image loads or fails. Both callbacks return false.
 */
public class ImageProgressListener implements ImageLoadListener {
    public final ProgressLoader.ProgressHolder target;

    public ImageProgressListener(ProgressLoader loader, ProgressLoader.ProgressHolder target) {
        this.target = target;
    }

    @Override
    public boolean onResourceReady(Object o, Object o2, LoadDataSource loadDataSource, DataSourceType dataType, boolean b) {
        final Drawable resource = (Drawable) o;
        ProgressBar progressBar = target.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public boolean onLoadFailed(LoadException e, Object o, LoadDataSource loadDataSource, boolean b) {
        ProgressBar progressBar = target.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        return false;
    }
}
