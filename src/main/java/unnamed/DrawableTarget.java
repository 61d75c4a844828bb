/*
 * Glide target that receives a finished load and casts it to Drawable; a request yielding another
 * resource type would throw ClassCastException in onResourceReady.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Drawable target whose loaded result is not used.
 */
public class DrawableTarget extends SimpleTarget {

    public DrawableTarget(SampleImageListFragment dialog) {
    }

    @Override
    public void onResourceReady(Object drawable, Transition completer) {
        Drawable loaded = (Drawable) drawable;
    }
}
