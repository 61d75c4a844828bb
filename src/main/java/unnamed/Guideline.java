package unnamed;

/**
 * A guideline widget: o0 its relative percent, p0 its begin offset, q0 its end offset (-1 when
 * unset) and s0 its orientation. Read by {@link DimensionRun}.
 */
public abstract class Guideline extends ConstraintWidget {
    public float o0 = -1;
    public int p0 = -1;
    public int q0 = -1;
    public int s0;
}
