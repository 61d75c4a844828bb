package unnamed;

/**
 * A child of an {@link OrientedLayoutHelper}, told when its value is resolved.
 */
public interface ChildHelper {
    /**
     * Called with a ChildHelper whose value was resolved.
     */
    void notifyChanged(ChildHelper childHelper);
}
