/*
 * Gives Glide's disk LRU cache its directory: a "cache" folder under the app's private files
 * directory, or a named subfolder of it when subDirectory is non-null, computed again on each
 * call.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

public class CacheDirectoryProvider implements DiskLruCacheFactory.CacheDirectoryGetter {

    public final Context context;

    public final String subDirectory;

    public CacheDirectoryProvider(Context context,
                                  String subDirectory) {

        this.context = context;
        this.subDirectory = subDirectory;
    }

    @Override
    public File getCacheDirectory() {

        File dir = new File(context.getFilesDir().getAbsolutePath() + "/cache");
        return subDirectory != null ? new File(dir, subDirectory) : dir;
    }
}
