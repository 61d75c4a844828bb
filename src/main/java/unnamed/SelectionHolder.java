package unnamed;

/**
 * Picks an item by index and selection flag through an {@link Accessor}
 * ({@link ItemFieldAccessor} is one).
 */
public class SelectionHolder {

    /**
     * Reads an item's index and selection flag.
     */
    public interface Accessor {
        /**
         * The item comes in untyped, so one accessor can serve any item class.
         */
        int getIndex(Object object);

        boolean isSelected(Object object);
    }
}
