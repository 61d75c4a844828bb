/*
 * Scroll listener for the premium carousel. After each scroll it checks whether the list can still
 * move right, and if it can't, it cancels the fragment's pending auto-scroll runnable. A handler
 * or runnable that is still null is left alone.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stops the premium carousel's auto-scroll once the list cannot scroll further right.
 */
public class PremiumListScrollListener extends RecyclerView.OnScrollListener {

    public final PremiumFragment owner;

    public PremiumListScrollListener(PremiumFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!recyclerView.canScrollHorizontally(1) && owner.handler != null && owner.runnable != null) {
            owner.handler.removeCallbacks(owner.runnable);
        }
    }
}
