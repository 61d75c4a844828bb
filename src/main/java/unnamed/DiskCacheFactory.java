package unnamed;

import java.io.File;

/**
 * Disk cache factory whose directory comes from a {@link FileProvider}
 * ({@link CacheDirectoryProvider} is one).
 */
public class DiskCacheFactory {

    /**
     * Supplies the cache directory.
     */
    public interface FileProvider {
        File get();
    }
}
