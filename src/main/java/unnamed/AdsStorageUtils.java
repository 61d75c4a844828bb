package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The folder where the in-house ads keep their files: init names it in the app's cache, prepare
 * makes it.
 */
public class AdsStorageUtils {
    public static File adsDir;

    public static void init(Context context) {
        adsDir = new File(context.getCacheDir(), "ob_ads");
    }

    public static boolean prepare() {
        // True if the folder exists or was just made. False before init or when mkdirs fails.
        return adsDir != null && (adsDir.isDirectory() || adsDir.mkdirs());
    }
}
