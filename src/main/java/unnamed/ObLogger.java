package unnamed;

import android.util.Log;

/**
 * Logger of the ad code: debug and error lines under a short tag.
 */
public class ObLogger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Like d at error level; both only forward to android.util.Log.
     */
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
