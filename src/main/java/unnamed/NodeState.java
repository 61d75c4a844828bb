/*
 * Mutable holder for per-node layout data. The constructor sets only parent, level and flip, and
 * every other field keeps its Java default (null, 0 or false) until a caller assigns it directly,
 * since all fields are public and unchecked.
 */
package unnamed;

import java.util.ArrayList;

public class NodeState {
    public ConstraintWidget childAlignBottom;
    public ConstraintWidget childAlignCenterHorizontal;
    public ConstraintWidget childAlignCenterVertical;
    public ConstraintWidget childAlignLeft;
    public ConstraintWidget childAlignLeftBottom;
    public ConstraintWidget childAlignLeftTop;
    public ArrayList<ConstraintWidget> childrenAsLinkedList;
    public int depth;
    public int height;
    public int highestSibling;
    public int numChildren;
    public int numSiblings;
    public boolean ppcheck;
    public boolean pdcheck;
    public boolean bbcheck;
    public boolean rrcheck;
    public float speed = 0.0F;
    public boolean flip = false;
    public ConstraintWidget parent;
    public int level;

    public NodeState(ConstraintWidget parent, int level, boolean flip) {
        this.parent = parent;
        this.level = level;
        this.flip = flip;
    }
}
