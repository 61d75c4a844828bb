package unnamed;

/**
 * Gives {@link TypedArrayWrapper} the shared {@link DrawableManager}.
 */
public class DrawableCacheManager {
    public static final DrawableCacheManager INSTANCE = new DrawableCacheManager();
    /**
     * The same instance that DrawableManager.getInstance() returns.
     */
    public final DrawableManager resourceManager = DrawableManager.getInstance();

    public static DrawableCacheManager get() {
        return INSTANCE;
    }
}
