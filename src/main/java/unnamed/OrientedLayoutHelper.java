package unnamed;

import java.util.ArrayList;

/**
 * A node of the layout graph: the run that owns it, its margin, its edges, the direction it
 * measures in, its value and the children told when the value is resolved.
 */
public class OrientedLayoutHelper implements LayoutEdge {
    public final LayoutManagerBase owner;
    public int margin;
    public ArrayList<LayoutEdge> edges = new ArrayList<>();
    public Dimension dimension;
    public int value;
    public boolean resolved;
    public ArrayList<ChildHelper> childList = new ArrayList<>();

    public OrientedLayoutHelper(LayoutManagerBase owner) {
        this.owner = owner;
    }

    /**
     * Only stores the value; resolved is left as it was and childList is not notified.
     */
    public void resolve(int value) {
        this.value = value;
    }
}
