package unnamed;

import android.view.View;

/**
 * Alert dialog controller as {@link AlertSetupRunnable} uses it: the scroll container g_2 and the
 * static c that is given it with the two indicator views around it.
 */
public class AlertController {
    public View g_2;

    public static void c(View content, View topIndicator, View bottomIndicator) {
    }
}
