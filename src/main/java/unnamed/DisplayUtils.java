package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;

/**
 * View and screen helpers.
 */
public class DisplayUtils {

    /**
     * Opens a link in the app that handles it (the store, a browser); nothing happens when none does.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an activity needs a new task, or Android
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ObLogger.e("DisplayUtils", "openUrl: no app for " + url);
        }
    }

    /**
     * Converts dp to pixels with the system display density.
     */
    public static float dpToPx(float dp) {
        // Uses the system display density, e.g. 8 dp at density 2.75 is 22 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * The view's bounds on the screen.
     */
    public static RectF getViewBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Uses the measured size, so an unmeasured view gives an empty rectangle at its location.
        return new RectF(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
    }
}
