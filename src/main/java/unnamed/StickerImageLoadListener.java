package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Thumbnail listener of StickerAdapter: hides the holder's spinner when the sticker image has
 * loaded or failed. Both callbacks return false, so Glide still sets the image (or the error).
 */
public class StickerImageLoadListener implements RequestListener<Drawable> {
    public final StickerAdapter adapter;
    public final StickerAdapter.StickerViewHolder holder;

    public StickerImageLoadListener(StickerAdapter adapter, StickerAdapter.StickerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // The spinner has to be hidden on success as well as on failure, or it stays over the
        // thumbnail.
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Without this the spinner would keep showing over a thumbnail that failed to load.
        holder.progressBar.setVisibility(View.GONE);
        return false;
    }
}
