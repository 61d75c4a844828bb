package unnamed;

/**
 * The direction an {@link OrientedLayoutHelper} measures in.
 */
public enum Dimension {
    HORIZONTAL_DIMENSION,
    VERTICAL_DIMENSION
}
