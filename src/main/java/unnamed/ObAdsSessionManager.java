package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The in-house ads preferences (AdManager.initInHouseAdLibrary opens them and writes the app id).
 */
public class ObAdsSessionManager {
    public static ObAdsSessionManager instance;

    public Context context;
    public int mode = Context.MODE_PRIVATE;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    /**
     * Creates the one shared instance lazily and under a lock, so two threads cannot create two.
     * Its preferences and editor stay null until opened.
     */
    public static synchronized ObAdsSessionManager getInstance() {
        if (instance == null) {
            instance = new ObAdsSessionManager();
        }
        return instance;
    }
}
