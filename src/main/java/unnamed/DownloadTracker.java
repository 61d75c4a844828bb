/*
 * Holds download progress state: a started flag, a set of listeners that take a float progress,
 * and ProgressEntry records keyed by string, all empty at first.
 */
package unnamed;

import androidx.collection.ArraySet;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DownloadTracker {

  public interface ProgressListener {

    void onProgress(float progress);
  }

  public boolean started;
  public final Set<ProgressListener> listeners;
  public final Map<String, ProgressEntry> entries;

  public DownloadTracker() {
    started = false;
    listeners = new ArraySet<>(0);
    entries = new HashMap<>();
  }

}
