/*
 * Takes the horizontal dimension for a HorizontalLayoutManager and the vertical one for any other
 * layout. The first resolve stores the value and notifies each child helper.
 */
package unnamed;

public class ScrollDimensionHelper extends OrientedLayoutHelper {
    public int wrapValue;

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
    public void resolve(final int value) {
        // Applied once only. Later values are ignored, so children are not notified again.
        if (resolved) {
            return;
        }

        // The flag is set before the children are notified, so a child that calls resolve again
        // during notification returns at once.
        resolved = true;

        this.value = value;

        for (ChildHelper childHelper:childList){
            childHelper.notifyChanged(childHelper);
        }
    }
}
