package unnamed;

/**
 * A photo chosen in the picker: its path and how many times it was picked.
 */
public class SelectedItem {

    public final String path;
    /**
     * Not final, unlike path: the count can change while the path stays.
     */
    public int count;

    public SelectedItem(String path, int count) {
        this.path = path;
        this.count = count;
    }
}
