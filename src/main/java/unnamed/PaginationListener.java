/*
 * Links list events to SampleImageListFragment. One callback shows or hides the owner's
 * scroll-to-top button. The other removes the list's last item and asks the owner to load the
 * given index.
 */
package unnamed;

import android.view.View;

public class PaginationListener implements SelectionListener {

    public final SampleImageListFragment owner;

    public PaginationListener(SampleImageListFragment parent) {
        owner = parent;
    }

    @Override
    public void onToggled(boolean toggled) {
        if (toggled) {
            if (owner.scrollTopButton.getVisibility() != View.VISIBLE) {
                owner.scrollTopButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (owner.scrollTopButton.getVisibility() != View.GONE) {
                owner.scrollTopButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onIndexChanged(final int index) {
        // Posted to the RecyclerView so the removal runs after the current callback. Any failure,
        // such as an empty list, is logged and swallowed.
        owner.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    owner.items.remove(owner.items.size() - 1);
                    owner.adapter.notifyItemRemoved(owner.items.size());
                    owner.onLoadMore(index, true);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }
}
