package unnamed;

import java.util.HashSet;

/**
 * The listener set of a {@link DownloadTracker}, created with an initial capacity.
 */
public class ListenerSet<E> extends HashSet<E> {

    public ListenerSet(int capacity) {
        super(capacity);
    }
}
