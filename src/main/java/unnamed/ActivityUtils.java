package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Checks on activities and contexts shared by the app's screens.
 */
public class ActivityUtils {

    /**
     * A context is usable when it is not null and, if it is an activity, is neither finishing nor
     * destroyed.
     */
    public static boolean isValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
