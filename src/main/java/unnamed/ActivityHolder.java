/*
 * Keeps a fixed reference to an ActivityDelegate for a ContentFrame attach listener.
 */
package unnamed;

/**
 * Holds an activity delegate.
 */
public class ActivityHolder implements ContentFrame.AttachListener {
    public final ActivityDelegate host;
    public ActivityHolder(ActivityDelegate activity) {
        host = activity;
    }
}
