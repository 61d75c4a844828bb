package unnamed;

/**
 * Told when a font requested through {@link TypedArrayWrapper#getFont} is loaded.
 */
public abstract class FontCallback {
}
