/*
 * Glide listener that toggles EditActivity's preview-failed views. A ready image hides the failed
 * layout, and a failed one shows the layout with its icon and text. Both methods return false, so
 * Glide still hands the image or error drawable on to the target.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.alrebex.pregnancyphotoeditor.ui.activity.EditActivity;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Load listener of the template preview (the sample image) in EditActivity: a preview that cannot
 * be loaded shows the "preview failed" views in its place.
 */
public class PreviewLoadCallback implements RequestListener<Drawable> {
    public final EditActivity activity;

    public PreviewLoadCallback(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Hides the layout again when a later load succeeds after an earlier failure.
        if (activity.previewFailedLayout != null) {
            activity.previewFailedLayout.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // The views are touched only while the activity is still valid, since a failed load can
        // arrive after it has closed.
        if (ActivityUtils.isActivityValid(activity) && activity.previewFailedLayout != null) {
            activity.previewFailedLayout.setVisibility(View.VISIBLE);
            if (activity.previewFailedIcon != null) {
                activity.previewFailedIcon.setVisibility(View.VISIBLE);
            }
            if (activity.previewFailedText != null) {
                activity.previewFailedText.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }
}
