package unnamed;

/**
 * Content frame of an activity window; {@link ActivityHolder} listens for its attach events.
 */
public class ContentFrame {

    /**
     * Told when the content frame is attached to or detached from its window.
     */
    public interface AttachListener {
    }
}
