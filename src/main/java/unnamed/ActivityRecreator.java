package unnamed;

import android.app.Activity;

/**
 * Recreation of an activity on older platforms for {@link ActivityHelper#recreateCompat}.
 * Returns whether it recreated the activity; this one never does, so the caller falls back to
 * {@link Activity#recreate()}.
 */
public class ActivityRecreator {

    public static boolean recreate(Activity activity) {
        // Returning true would make the caller skip its own Activity.recreate() call.
        return false;
    }
}
