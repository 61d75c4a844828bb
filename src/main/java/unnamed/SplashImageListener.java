/*
 * Glide request listener for the splash screen banner that shows a loader drawable when loading
 * fails.
 */
package unnamed;

import android.widget.ImageView;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.activity.SplashActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class SplashImageListener implements RequestListener {
    public final SplashActivity activity;

    public SplashImageListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide deliver the resource to the target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        ImageView imgBanner = activity.bannerImage;
        // The banner view may be null, so the fallback drawable is set only when it exists.
        if (imgBanner != null) {
            imgBanner.setImageResource(R.drawable.app_img_loader);
        }
        // Returning false leaves Glide's own failure handling in place.
        return false;
    }

}
