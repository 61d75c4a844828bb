/*
 * Reads the index and selected flag of objects cast to SelectableItem; the constructor's holder
 * argument is not stored.
 */
package unnamed;

public class ItemFieldAccessor implements SelectionHolder.Accessor {

    public ItemFieldAccessor(SelectionHolder holder) {
    }

    @Override
    public int getIndex(Object object) {
        return ((SelectableItem) object).index;
    }

    @Override
    public boolean isSelected(Object object) {
        return ((SelectableItem) object).selected;
    }
}
