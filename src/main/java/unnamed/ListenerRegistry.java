package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps ChangeListener objects in insertion order with duplicates collapsed, and removes them
 * under this object's lock.
 */
public final class ListenerRegistry {
  public final Set<ChangeListener> listeners = new LinkedHashSet<>();

  public synchronized void removeListener(ChangeListener listener) {
    listeners.remove(listener);
  }
}
