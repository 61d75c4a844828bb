/*
 * Drives an owner's delayed auto-scroll task from touch input on a RecyclerView without taking
 * over any touch. On each intercepted event, a finger lift reposts the owner's runnable after its
 * configured delay, and any other action cancels it. If the list can no longer scroll toward its
 * end, the runnable is cancelled again. Exceptions are printed rather than thrown, and the method
 * always returns false, so the gesture stays with the RecyclerView and its children.
 */
package unnamed;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class AutoScrollTouchListener implements RecyclerView.OnItemTouchListener {

    public final PremiumFragment owner;

    public AutoScrollTouchListener(PremiumFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        PremiumFragment.logState();

        try {

            if (e.getAction() == MotionEvent.ACTION_UP) {
                PremiumFragment.logState();

                if (owner.handler != null && owner.runnable != null) {
                    owner.handler.postDelayed(owner.runnable, owner.durationInMS);
                }
            } else {
                if (owner.handler != null && owner.runnable != null) {
                    owner.handler.removeCallbacks(owner.runnable);
                }
            }


            // This check runs after the action branch, so a repost made on ACTION_UP is cancelled
            // again when the list is already at its end.
            if (!rv.canScrollHorizontally(1)) {

                PremiumFragment.logState();

                if (owner.handler != null && owner.runnable != null) {
                    PremiumFragment.logState();
                    owner.handler.removeCallbacks(owner.runnable);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        PremiumFragment.logState();
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        PremiumFragment.logState();
    }
}
