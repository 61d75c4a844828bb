/*
 * Glide request listener that hides the holder's progress bar once loading ends, whether it
 * succeeded or failed; the loader passed to the constructor is not kept.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageProgressListener implements RequestListener {
    public final ProgressLoader.ProgressHolder holder;

    public ImageProgressListener(ProgressLoader loader, ProgressLoader.ProgressHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        final Drawable drawable = (Drawable) resource;
        ProgressBar progressBar = holder.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Returning false lets Glide go on to deliver the resource to the target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        ProgressBar progressBar = holder.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Returning false leaves the failure to Glide's normal error handling.
        return false;
    }
}
