/*
 * A Glide listener for one in-house ad card's image. Whether the load fails or succeeds, it hides
 * that card's progress bar. It then returns false, so Glide still puts the loaded or error
 * drawable into the target itself.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides an in-house ad card's progress bar once its image has loaded or failed.
 */
public class AdImageLoadListener implements RequestListener<Drawable> {
    public final InHouseAdAdapter adapter;
    public final InHouseAdAdapter.AdViewHolder holder;

    public AdImageLoadListener(InHouseAdAdapter adapter, InHouseAdAdapter.AdViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Returning false leaves the target to Glide, which shows its error drawable. Returning true
     * would tell Glide the failure was already handled.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        hideProgress();
        return false;
    }

    /**
     * Returning false lets Glide set the drawable on the image view. Returning true would leave
     * the card blank.
     */
    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                   boolean isFirstResource) {
        hideProgress();
        return false;
    }

    private void hideProgress() {
        // The null check lets a holder whose layout has no progress bar pass through both
        // callbacks.
        if (holder.progressBar != null) {
            holder.progressBar.setVisibility(View.GONE);
        }
    }
}
