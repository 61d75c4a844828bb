package unnamed;

import android.view.View;


/**
 * Deferred call to AlertController.c with the two views, queued to run after layout.
 */
public class AlertSetupRunnable implements Runnable {
    public final AlertController controller;
    public final View anchorView;
    public final View panelView;

    public AlertSetupRunnable(AlertController alertController, View view, View view2) {
        this.controller = alertController;
        this.anchorView = view;
        this.panelView = view2;
    }

    @Override // java.lang.Runnable
    public void run() {
        AlertController.c(this.controller.g_2, this.anchorView, this.panelView);
    }
}
