/*
 * Resources subclass built from another Resources' assets, display metrics and configuration. It
 * routes drawable loading through the DrawableManager singleton, which tries its cache first, then
 * the platform load, and wraps the result. The context is held weakly. After the context has been
 * collected, getDrawable falls back to the plain platform call.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.lang.ref.WeakReference;

public class ResourcesWrapper extends Resources {
    public static boolean sFallbackEnabled;
    public final WeakReference<Context> contextRef;

    public ResourcesWrapper(Context context, Resources superRes) {
        super(superRes.getAssets(), superRes.getDisplayMetrics(), superRes.getConfiguration());
        contextRef = new WeakReference<>(context);
    }

    public static boolean isFallbackEnabled() {
        // True only when the static flag is set and the device runs API level 20 (KITKAT_WATCH) or
        // lower.
        return sFallbackEnabled && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH;
    }

    /**
     * Exposes the unwrapped platform lookup, bypassing the override below.
     */
    public final Drawable superGetDrawable(int id) {
        return super.getDrawable(id);
    }

    @Override
    public Drawable getDrawable(int id) {
        final Context context = contextRef.get();
        if (context != null) {
            final DrawableManager drawableManager = DrawableManager.getInstance();
            // Cache lookup, load and wrapping run under the manager's monitor, so they happen as
            // one step for all threads using the singleton.
            synchronized (drawableManager) {
                Drawable drawable = drawableManager.loadCachedDrawable(context, id);
                if (drawable == null) drawable = superGetDrawable(id);
                return drawable == null ? null : drawableManager.wrapDrawable(context, id, false, drawable);
            }
        } else {
            return super.getDrawable(id);
        }
    }
}
