package unnamed;

/**
 * Type of the app's image loader fields; the loader itself is ImageLoader.
 */
public interface ImageLoader2 {
}
