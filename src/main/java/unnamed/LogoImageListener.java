/*
 * A Glide load listener for the splash logo: both callbacks hide the activity's progress bar, and
 * a failed load also puts a bundled drawable in the logo view. Each returns false, so Glide still
 * goes on to handle the target itself.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.activity.SplashActivity;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Load listener of the launcher ad's app logo on the splash: hides the logo's progress bar once
 * the load ends and shows the placeholder when it fails.
 */
public class LogoImageListener implements RequestListener<Drawable> {
    public final SplashActivity activity;

    public LogoImageListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // The view is read from the activity on each call and may be null, in which case nothing
        // is done.
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
        // Returning false leaves the drawable for Glide to set on the target.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
        // The logo view is read fresh from the activity and skipped when null.
        ImageView logo = activity.curveAppImage;
        if (logo != null) {
            logo.setImageResource(R.drawable.app_img_loader);
        }
        return false;
    }
}
