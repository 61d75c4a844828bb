package unnamed;

import android.content.Context;

/**
 * Holds the application context for the in-house ads code. BusinessCardApplication sets it at
 * start; AdManager sets it again when the in-house ads library is set up.
 */
public class AdsContextHolder {
    public static Context context;

    public static void init(Context context) {
        // Stores the application context rather than the one passed in, so no activity is kept
        // alive.
        AdsContextHolder.context = context.getApplicationContext();
    }
}
