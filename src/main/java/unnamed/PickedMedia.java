package unnamed;

/**
 * An image chosen through a picker: its file name and the path of a readable copy of it.
 */
public class PickedMedia {
    public String name;
    public String path;

    /**
     * Both values are stored as given; null is not rejected.
     */
    public PickedMedia(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
