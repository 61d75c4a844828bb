/*
 * Glide request listener that reports a finished bitmap load back to its ImageOwner. On success it
 * refreshes the owner's view; on failure it first clears the owner's loading flag and then
 * refreshes.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class BitmapLoadListener implements RequestListener {
    public final ImageOwner owner;

    public BitmapLoadListener(ImageOwner owner) {
        this.owner = owner;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource
        dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;
        ImageOwner.refreshView(owner);
        // Returning false leaves Glide to hand the resource to the target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        owner.setLoading(false);
        ImageOwner.refreshView(owner);
        return false;
    }
}
