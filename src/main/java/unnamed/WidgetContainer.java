package unnamed;

/**
 * A container widget with its chain counts, as {@link WidgetGroup} solves it.
 */
public abstract class WidgetContainer extends ConstraintWidget {
    /**
     * Both counts start at 0 until set.
     */
    public int horizontalChainCount;
    public int verticalChainCount;
}
