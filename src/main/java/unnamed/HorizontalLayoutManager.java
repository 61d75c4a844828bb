package unnamed;

/**
 * A horizontal run; {@link ScrollDimensionHelper} takes the horizontal dimension for it.
 */
public abstract class HorizontalLayoutManager extends LayoutManagerBase {
}
