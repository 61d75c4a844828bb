package unnamed;

import java.util.ArrayList;

/**
 * The root of a constraint widget tree, as {@link ConstraintMeasurer} sizes and lays it out.
 */
public abstract class ConstraintWidgetContainer {
    public ArrayList<ConstraintWidget> mChildren = new ArrayList<>();
    public int mWidth;
    public int mHeight;
    public int mMinWidth;
    public int mMinHeight;

    /**
     * Only stored; nothing is recomputed here, and layout() runs separately.
     */
    public void setMinWidth(int minWidth) {
        mMinWidth = minWidth;
    }

    public void setMinHeight(int minHeight) {
        mMinHeight = minHeight;
    }

    public abstract void layout();

    public abstract void updateHierarchy();
}
