package unnamed;

import android.graphics.drawable.Drawable;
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
    public boolean onResourceReady(Object obj, Object obj2, Target dataSource, DataSource dataFetchInfo, boolean isFirstResource) {
        // The cast throws ClassCastException if the resource is not a Drawable.
        Drawable drawable = (Drawable) obj;

        // Returning false leaves display of the loaded resource to the default handling.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object obj, Target dataSource, boolean isFirstResource) {
        // The banner may be null at this point, so the fallback image is set only when it exists.
        ImageView imgBanner = activity.bannerImage;
        if (imgBanner != null) {
            imgBanner.setImageResource(R.drawable.app_img_loader);
        }
        // Returning false leaves the failure unconsumed, so default failure handling still runs.
        return false;
    }

}
