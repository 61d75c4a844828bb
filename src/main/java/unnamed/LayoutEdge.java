package unnamed;

/**
 * An edge of the layout graph that {@link LayoutGraphSolver} walks.
 */
public interface LayoutEdge {
}
