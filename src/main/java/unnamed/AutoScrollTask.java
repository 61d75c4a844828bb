/*
 * Advances the activity's advertise pager one page and re-posts itself on the activity's handler
 * every five seconds, wrapping back to the first page.
 */
package unnamed;

import com.alrebex.pregnancyphotoeditor.ui.activity.BusinessCardMainActivity;

public class AutoScrollTask implements Runnable {
    public final BusinessCardMainActivity activity;

    public AutoScrollTask(BusinessCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With 3 pages, current item 2 gives index 3; the next run sees 3 >= 3 and wraps to 0.
        if (activity.selectedIndex >= activity.advertisePager.getAdapter().getCount()) {
            activity.selectedIndex = 0;
        } else {
            activity.selectedIndex = activity.advertisePager.getCurrentItem() + 1;
        }
        activity.advertisePager.setCurrentItem(activity.selectedIndex, true);
        activity.handler.postDelayed(this, 5000);
    }
}
