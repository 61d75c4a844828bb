/*
 * Steps the activity's advertise pager one page forward every 5 seconds and wraps back to the
 * first page, keeping the position in the activity's shared selectedIndex field. It must first be
 * posted on the activity's handler, and it reposts itself on each run.
 */
package unnamed;

import com.alrebex.pregnancyphotoeditor.ui.activity.NEWBusinessCardMainActivity;

public class NewBusinessCardAutoScrollTask implements Runnable {
    public final NEWBusinessCardMainActivity activity;

    public NewBusinessCardAutoScrollTask(NEWBusinessCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.advertisePager != null && activity.handler != null) {
            if (activity.advertisePager.getAdapter() != null && activity.advertisePager != null) {

                // With 3 pages and the pager on page 2, selectedIndex becomes 3; the next run sees
                // 3 >= 3 and jumps back to 0.
                if (activity.selectedIndex >= activity.advertisePager.getAdapter().getCount()) {
                    activity.selectedIndex = 0;
                } else {
                    activity.selectedIndex = activity.advertisePager.getCurrentItem() + 1;
                }
            }
            activity.advertisePager.setCurrentItem(activity.selectedIndex, true);
            // Reposting this same instance keeps the loop going; it ends only when the pager or
            // handler is null at run time or the callback is removed from the handler.
            activity.handler.postDelayed(this, 5000);
        }
    }
}
