package unnamed;

import android.util.Log;

import com.alrebex.pregnancyphotoeditor.ui.activity.SplashActivity;

/**
 * Start-up check of the splash: how many days passed since the app was last used (the stored
 * "app_use_date", which the splash then renews). DateUtils counts them only for action 333 and
 * only from 3 days on; otherwise the count is 0.
 */
public class StartupHelper {
    public final SplashActivity activity;
    public long daysAway;

    public StartupHelper(SplashActivity activity) {
        this.activity = activity;
    }

    public void start(int action) {
        // Kept for the splash to read after start returns.
        daysAway = DateUtils.daysSinceFirstDate(action);
        // Falls back to a literal tag while SplashActivity.TAG is null.
        Log.i(SplashActivity.TAG != null ? SplashActivity.TAG : "SplashActivity", "days since last use: " + daysAway);
    }
}
