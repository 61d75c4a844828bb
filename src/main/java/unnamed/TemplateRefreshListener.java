package unnamed;

/**
 * Refresh row and scroll state of FeaturedCardFragment's list: a tap on the refresh row drops
 * that row and loads the page again. The list has no scroll-to-top button, so the scroll state
 * is not used.
 */
public class TemplateRefreshListener implements SelectionListener {
    public final FeaturedCardFragment owner;

    public TemplateRefreshListener(FeaturedCardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onToggled(boolean toggled) {
    }

    @Override
    public void onIndexChanged(final int index) {
        // Posted so the adapter is not changed during a layout pass.
        owner.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // This assumes the refresh row is the last item. On an empty list the removal
                    // throws and is only logged.
                    owner.items.remove(owner.items.size() - 1);
                    // After the removal, size() equals the old last position. For example, with 10
                    // items the row at 9 is removed and 9 is notified.
                    owner.adapter.notifyItemRemoved(owner.items.size());
                    owner.onLoadMore(index, true);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }
}
