package unnamed;

import android.content.res.Resources;
import android.graphics.RectF;
import android.view.View;

/**
 * Screen measures and view positions.
 */
public class DisplayUtils {

    /**
     * Converts dp to pixels with the system display density.
     */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * The view's bounds on the screen.
     */
    public static RectF getViewBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
    }
}
