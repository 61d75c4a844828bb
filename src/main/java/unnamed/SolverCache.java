package unnamed;

/**
 * The constraint solver's shared cache that an {@link EquationRow} is created with.
 */
public class SolverCache {
}
