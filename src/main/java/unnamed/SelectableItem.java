package unnamed;

/**
 * An item read by {@link ItemFieldAccessor}.
 */
public class SelectableItem {
    public int index;
    public boolean selected;
}
