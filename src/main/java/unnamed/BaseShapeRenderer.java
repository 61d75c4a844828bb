package unnamed;

/**
 * Sets up how card shadows are drawn; {@link RoundRectShapeStyle} extends it.
 */
public abstract class BaseShapeRenderer {

    /**
     * Sets up shadow drawing. RoundRectShapeStyle supplies the actual setup.
     */
    public abstract void initialize();
}
