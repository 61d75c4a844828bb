package unnamed;

/**
 * A guideline widget: its relative percent, its begin offset, its end offset (-1 when unset) and
 * its orientation. Read by {@link DimensionRun}.
 */
public abstract class Guideline extends ConstraintWidget {
    /**
     * Like mRelativeEnd, the percent and the begin offset start at -1, meaning unset.
     */
    public float mRelativePercent = -1;
    public int mRelativeBegin = -1;
    public int mRelativeEnd = -1;
    public int mOrientation;
}
