package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Checks that a view's context has an AppCompat theme, for {@link TintedImageButton}.
 */
public class ThemeChecks {

    /**
     * Passes view and context straight to ThemeUtils.checkAppCompatTheme; nothing else is checked.
     */
    public static void verify(View view, Context context) {
        ThemeUtils.checkAppCompatTheme(view, context);
    }
}
