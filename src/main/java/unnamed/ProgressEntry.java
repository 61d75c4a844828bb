package unnamed;

/**
 * One named entry of a {@link DownloadTracker}.
 */
public class ProgressEntry {
}
