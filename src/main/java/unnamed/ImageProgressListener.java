package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides the holder's progress bar whether the image loads or fails. Both callbacks return false.
 */
public class ImageProgressListener implements RequestListener {
    public final ProgressLoader.ProgressHolder target;

    public ImageProgressListener(ProgressLoader loader, ProgressLoader.ProgressHolder target) {
        this.target = target;
    }

    @Override
    public boolean onResourceReady(Object o, Object o2, Target loadDataSource, DataSource dataType, boolean b) {
        final Drawable resource = (Drawable) o;
        ProgressBar progressBar = target.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object o, Target loadDataSource, boolean b) {
        ProgressBar progressBar = target.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        return false;
    }
}
