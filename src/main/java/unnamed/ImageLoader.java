package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * The app's image loader over Glide. Paths are file paths, content or http(s) URLs, or names of
 * the app's assets (no scheme); results go into an ImageView or a Target, and the RequestListener
 * hears of success or failure first.
 */
public class ImageLoader {
    /**
     * Every request goes through Glide.with on this context, so loads follow that context's
     * lifecycle.
     */
    public final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    private RequestManager glide() {
        return Glide.with(context);
    }

    /**
     * Shows the drawable resource drawableId in imageView.
     */
    public void loadImage(ImageView imageView, int drawableId) {
        // A resource id is not a path, so it does not go through source().
        glide().load(drawableId).into(imageView);
    }

    public void loadImage(ImageView imageView, String url, RequestListener<Drawable> listener) {
        glide().load(source(url)).listener(listener).into(imageView);
    }

    public void loadImage(ImageView imageView, String url, RequestListener<Drawable> listener, Priority priority) {
        glide().load(source(url)).listener(listener).priority(priority).into(imageView);
    }

    public void loadImage(ImageView imageView, String url, RequestListener<Drawable> listener, boolean skipMemoryCache) {
        // With true the memory cache is bypassed, so an image changed under the same path is read
        // again.
        glide().load(source(url)).listener(listener).skipMemoryCache(skipMemoryCache).into(imageView);
    }

    /**
     * Loads url as a drawable into imageView or, when imageView is null, into target.
     */
    public void loadImage(ImageView imageView, String url, RequestListener<Drawable> listener, Target<Drawable> target, Priority priority) {
        deliver(glide().load(source(url)).listener(listener).priority(priority), imageView, target);
    }

    /**
     * As loadImage, with the drawable decoded at width x height.
     */
    public void loadImageSized(ImageView imageView, String url, float width, float height, RequestListener<Drawable> listener, Target<Drawable> target, Priority priority) {
        // The float sizes are truncated: 120.9 x 80.5 decodes at 120 x 80.
        deliver(glide().load(source(url)).override((int) width, (int) height).listener(listener).priority(priority), imageView, target);
    }

    /**
     * Loads url as a bitmap into imageView or, when imageView is null, into target.
     */
    public void loadBitmap(ImageView imageView, String url, RequestListener<Bitmap> listener, Target<Bitmap> target, Priority priority) {
        deliver(glide().asBitmap().load(source(url)).listener(listener).priority(priority), imageView, target);
    }

    /**
     * Loads url ahead of showing it (into the cache), handing the drawable to target.
     */
    public void preloadImage(String url, Target<Drawable> target, RequestListener<Drawable> listener, boolean skipMemoryCache, Priority priority) {
        // The listener hears of the result before target gets the drawable.
        glide().load(source(url)).listener(listener).skipMemoryCache(skipMemoryCache).priority(priority).into(target);
    }

    /**
     * Cancels the load of imageView and frees what it showed.
     */
    public void clear(ImageView imageView) {
        glide().clear(imageView);
    }

    /**
     * A name without a scheme that is not a file path is an asset of the app, reached as the
     * editor reaches assets.
     */
    private static String source(String url) {
        return url == null || url.isEmpty() || url.startsWith("/") || url.contains("://") ? url : "file:///android_asset/" + url;
    }

    private static <R> void deliver(RequestBuilder<R> request, ImageView imageView, Target<R> target) {
        // imageView wins; target is used only when imageView is null, and must then be given.
        if (imageView != null) {
            request.into(imageView);
        } else {
            request.into(target);
        }
    }
}
