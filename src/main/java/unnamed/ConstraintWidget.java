package unnamed;

/**
 * A widget of the constraint solver, as its runs, measurer and groups use it: its size and
 * dimension behaviours, its anchors, its parent, its position, its horizontal and vertical runs
 * and its group ids.
 */
public abstract class ConstraintWidget {

    /**
     * How a widget's size is decided in one direction.
     */
    public enum DimensionBehaviour {
        FIXED,
        MATCH_CONSTRAINT
    }

    public ConstraintWidget parent;
    public WidgetRun horizontalRun;
    public WidgetRun verticalRun;
    public int mX;
    public int mY;
    public float mDimensionRatio;
    public int[] mResolvedMatchConstraintDefault = new int[2];
    public boolean hasBaseline;
    public Object leftAnchor;
    public Object topAnchor;
    public Object rightAnchor;
    public Object bottomAnchor;
    public Object baselineAnchor;
    /**
     * Stays -1 until the widget is put in a group. Horizontal and vertical groups are kept apart.
     */
    public int horizontalGroup = -1;
    public int verticalGroup = -1;
    public String debugName;

    /**
     * Only FIXED and MATCH_CONSTRAINT exist, so each direction reports one of the two.
     */
    public abstract DimensionBehaviour getHorizontalDimensionBehaviour();

    public abstract DimensionBehaviour getVerticalDimensionBehaviour();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void setWidth(int width);

    public abstract void setHeight(int height);

    public abstract void setBaselineDistance(int baseline);

    public abstract void addToSolver(LinearSystem system, boolean optimize);
}
