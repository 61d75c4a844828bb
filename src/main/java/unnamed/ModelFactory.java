package unnamed;

/**
 * Creates view models; {@link AbstractViewModelProvider} implements it.
 */
public interface ModelFactory {
}
