package unnamed;

/**
 * Something that depends on a {@link DependencyNode} and is updated from it.
 */
public interface Dependency {
}
