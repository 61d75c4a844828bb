/*
 * Glide listener whose only job is to hide a progress bar once a load ends. Each constructor takes
 * that bar from a different owner: a pager adapter's argument, one of two list row holders, or the
 * share screen. Both callbacks share the same hide step.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.alrebex.pregnancyphotoeditor.ui.activity.ShareImgActivity;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides the spinner shown while an image loads, whether the load succeeds or fails. Both
 * callbacks return false, so Glide still shows the image (or nothing) in the view.
 */
public class ImageLoadCallback implements RequestListener<Drawable> {
    public final ProgressBar progressBar;

    /**
     * The adapter is not kept; only the bar passed alongside it is used.
     */
    public ImageLoadCallback(AdPagerAdapter adapter, ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public ImageLoadCallback(ProCategoryAdapter.ItemViewHolder holder) {
        this.progressBar = holder.loadingProgress;
    }

    public ImageLoadCallback(ImageListAdapter.ImageViewHolder holder) {
        this.progressBar = holder.progressBar;
    }

    /**
     * The activity's loadingBar is read once, here; a bar assigned to the activity later is never
     * hidden.
     */
    public ImageLoadCallback(ShareImgActivity activity) {
        this.progressBar = activity.loadingBar;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        hideProgress();
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        hideProgress();
        return false;
    }

    /**
     * An owner may supply no bar, in which case finishing the load changes nothing on screen.
     */
    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
