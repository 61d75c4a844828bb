package unnamed;

/**
 * A run at which {@link LayoutGraphSolver} stops walking.
 */
public abstract class LayoutEndpoint extends LayoutManagerBase {
}
