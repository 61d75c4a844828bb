package unnamed;

import java.util.ArrayList;

/**
 * A node of the layout graph: the run that owns it, its weight, its edges, the direction it
 * measures in, its span size and the children told when the span changes.
 */
public class OrientedLayoutHelper implements LayoutEdge {
    public final LayoutManagerBase owner;
    public int weight;
    public ArrayList<LayoutEdge> edges = new ArrayList<>();
    public Dimension dimension;
    public int spanSize;
    public boolean offsetApplied;
    public ArrayList<ChildHelper> childList = new ArrayList<>();

    public OrientedLayoutHelper(LayoutManagerBase owner) {
        this.owner = owner;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }
}
