package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Cancels the pending rewarded-ad retry and dismisses the host's unlock dialog, if one is shown.
 */
public class DismissClickListener implements View.OnClickListener {

    public final BackgroundMainFragment host;

    public DismissClickListener(BackgroundMainFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onClick(View v) {
        AdManager.getInstance().cancelRetryRewardedAdShowing();
        // The dialog is read into a local so the null check and the dismiss use the same
        // reference.
        final AlertDialog dialog = host.unlockDialog;
        if (dialog != null) dialog.dismiss();
    }
}
