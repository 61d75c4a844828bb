package unnamed;

/**
 * One picked image: its file name and the path of the app's own copy.
 */
public class PickedMedia {
    public String name;
    public String path;

    public PickedMedia(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
