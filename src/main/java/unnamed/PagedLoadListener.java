package unnamed;

/**
 * Asked by a paged list adapter for the next page when the list nears its end; reload tells
 * whether the server said more pages exist.
 */
public interface PagedLoadListener {
    /**
     * The Boolean is boxed, so null is possible; check before unboxing.
     */
    void onLoadMore(int page, Boolean reload);
}
