package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * The shared drawable manager that {@link ResourcesWrapper} and {@link TypedArrayWrapper} load
 * drawables through. It keeps no cache of its own and wraps nothing.
 */
public class DrawableManager {
    public static final DrawableManager INSTANCE = new DrawableManager();

    public static DrawableManager getInstance() {
        return INSTANCE;
    }

    public Drawable getDrawable(Context context, int resId, boolean failIfNotKnown) {
        // The drawable is loaded each time; failIfNotKnown does not change the result.
        return AppCompatResources.getDrawable(context, resId);
    }

    public Drawable loadCachedDrawable(Context context, int resId) {
        // Always null; no drawable is ever found cached.
        return null;
    }

    public Drawable wrapDrawable(Context context, int resId, boolean failIfNotKnown, Drawable drawable) {
        // The drawable is returned unchanged.
        return drawable;
    }
}
