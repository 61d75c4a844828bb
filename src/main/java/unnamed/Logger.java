package unnamed;

import android.util.Log;

/**
 * Log access for {@link WakeLockManager}: tags get a common prefix.
 */
public class Logger {
    /**
     * One shared instance; get returns it.
     */
    public static final Logger INSTANCE = new Logger();

    public static Logger get() {
        return INSTANCE;
    }

    public static String tagWithPrefix(String tag) {
        // Prefixes the tag, e.g. "Foo" becomes "WM-Foo".
        return "WM-" + tag;
    }

    public void warning(String tag, String message) {
        Log.w(tag, message);
    }
}
