package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A drawable that wraps another one; {@link ProgressBarTintHelper} tiles the wrapped drawable.
 */
public interface DrawableWrapper {
    Drawable getWrappedDrawable();

    void setWrappedDrawable(Drawable drawable);
}
