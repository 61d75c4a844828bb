package unnamed;

/**
 * A run of the layout graph: its start and end nodes and its length.
 */
public abstract class LayoutManagerBase {
    public OrientedLayoutHelper start;
    public OrientedLayoutHelper end;

    /**
     * Length of the run from start to end.
     */
    public abstract long getLength();
}
