package unnamed;

/**
 * Disk cache whose entries are filled by a {@link Writer} ({@link DataWriter} is one).
 */
public class DataCache {

    /**
     * Writes one cache entry.
     */
    public interface Writer {
    }
}
