package unnamed;

import android.content.Context;

/**
 * Sets up the in-house ads database (AdsDatabaseHelper).
 */
public class AdsSetup {

    public static void init(Context context) {
        // AdsStorage reaches the database through AdsDatabaseHelper.getInstance().
        AdsDatabaseHelper.init(context);
    }
}
