package unnamed;

/**
 * A child of an {@link OrientedLayoutHelper}, told when its span changes.
 */
public interface ChildHelper {
    void notifyChanged(ChildHelper childHelper);
}
