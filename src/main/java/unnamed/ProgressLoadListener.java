/*
 * Glide request listener for a PhotoPickerAdapter item that hides the holder's progress bar
 * whether the image loads or fails; the adapter argument is not kept.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ProgressLoadListener implements RequestListener {

    public final PhotoPickerAdapter.PhotoViewHolder holder;

    public ProgressLoadListener(PhotoPickerAdapter adapter, PhotoPickerAdapter.PhotoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource
            dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable)(resource);
        ProgressBar progressBar = holder.progressBar;
        // The holder's progress bar may be null, in which case nothing is hidden.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Returning false lets Glide go on to deliver the result to its target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        ProgressBar progressBar = holder.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        return false;
    }
}
