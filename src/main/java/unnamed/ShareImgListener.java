/*
 * Glide listener for ShareImgActivity images; both callbacks return false, so Glide still updates
 * the target itself after a failure or a success. The success path casts the resource to Bitmap,
 * so the request must load a Bitmap or a ClassCastException follows.
 */
package unnamed;

import android.graphics.Bitmap;

import com.alrebex.pregnancyphotoeditor.ui.activity.ShareImgActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
* Image load listener for the share image screen.
*/
public class ShareImgListener implements RequestListener {
    public final ShareImgActivity activity;

    public ShareImgListener(ShareImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model,
                                Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model,
                                   Target target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;
        return false;
    }
}
