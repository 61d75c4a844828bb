package unnamed;

/**
 * Posted to FeaturedCardFragment's list after a page ends while more pages exist: appends the
 * refresh row (json id -11) that lets the user load the next page.
 */
public class FeaturedRefreshRowRunnable implements Runnable {
    public final FeaturedCardFragment fragment;

    public FeaturedRefreshRowRunnable(FeaturedCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Either may be null by the time the post runs; then no row is added.
        if (fragment.adapter == null || fragment.items == null) {
            return;
        }
        DesignJson refreshRow = new DesignJson();
        refreshRow.setJsonId(-11);
        fragment.items.add(refreshRow);
        // Only the new last position is announced, so existing rows are not rebound.
        fragment.adapter.notifyItemInserted(fragment.items.size() - 1);
    }
}
