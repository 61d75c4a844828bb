package unnamed;

/**
 * Base type of the view models that {@link AbstractViewModelProvider} hands out.
 */
public abstract class Model {
}
