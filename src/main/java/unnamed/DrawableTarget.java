package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Drawable target whose loaded result is not used.
 */
public class DrawableTarget extends ImageLoadTarget {

    /**
     * The fragment argument is not kept.
     */
    public DrawableTarget(SampleImageListFragment dialog) {
    }

    /**
     * The drawable is cast but otherwise unused; a non-Drawable result throws ClassCastException.
     */
    @Override
    public void onDrawableReady(Object drawable, ImageLoadCompletion completer) {
        Drawable loaded = (Drawable) drawable;
    }
}
