package unnamed;

/**
 * Chooses the scroll dimension from the kind of layout manager. Anything that is not a
 * HorizontalLayoutManager is treated as vertical.
 */
public class ScrollDimensionHelper extends OrientedLayoutHelper {
    public int offset;

    public ScrollDimensionHelper(final LayoutManagerBase layout) {
        super(layout);

        if (layout instanceof HorizontalLayoutManager){
            dimension=Dimension.HORIZONTAL_DIMENSION;
        }
        else{
            dimension=Dimension.VERTICAL_DIMENSION;
        }
    }

    @Override
    public void setSpanSize(final int spanSize) {
        // Applied once only. Later span sizes are ignored, so children are not notified again.
        if (offsetApplied) {
            return;
        }

        offsetApplied = true;

        this.spanSize = spanSize;

        for (ChildHelper childHelper:childList){
            childHelper.notifyChanged(childHelper);
        }
    }
}
