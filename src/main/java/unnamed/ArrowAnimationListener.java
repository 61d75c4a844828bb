/*
 * Each frame of a value animation sets the holder's image view to the expand-more-up drawable. The
 * animated value is never read, so every update applies the same resource.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.template.ExpandableRecyclerView;

public class ArrowAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ExpandableRecyclerView.ItemHolder holder;

    public ArrowAnimationListener(ExpandableRecyclerView.ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.holder.imageView.setImageResource(R.drawable.ic_expand_more_up);
    }
}
