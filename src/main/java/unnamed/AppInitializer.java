package unnamed;

import android.content.Context;

/**
 * App-wide singleton set up once from Application.onCreate; it keeps the application context
 * for helpers that run outside an activity.
 */
public class AppInitializer {
    public static AppInitializer instance;
    public Context context;

    /**
     * Lazily created. context stays null until init has been called.
     */
    public static AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the one passed, so an activity given here is
        // not held past its life.
        this.context = context.getApplicationContext();
    }
}
