package unnamed;

import android.view.View;


/**
 * Deferred call to AlertController.manageScrollIndicators with the two views, queued to run
 * after layout.
 */
public class AlertSetupRunnable implements Runnable {
    public final AlertController controller;
    public final View topIndicator;
    public final View bottomIndicator;

    public AlertSetupRunnable(AlertController alertController, View topIndicator, View bottomIndicator) {
        this.controller = alertController;
        this.topIndicator = topIndicator;
        this.bottomIndicator = bottomIndicator;
    }

    @Override // java.lang.Runnable
    public void run() {
        AlertController.manageScrollIndicators(this.controller.scrollView, this.topIndicator, this.bottomIndicator);
    }
}
