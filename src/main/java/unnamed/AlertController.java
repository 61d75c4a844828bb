package unnamed;

import android.view.View;

/**
 * Alert dialog controller as {@link AlertSetupRunnable} uses it: the scroll container and the
 * static manageScrollIndicators that is given it with the two indicator views around it.
 */
public class AlertController {
    public View scrollView;

    /**
     * Does nothing, so the indicator views keep whatever visibility they already had.
     */
    public static void manageScrollIndicators(View content, View topIndicator, View bottomIndicator) {
    }
}
