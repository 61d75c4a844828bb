/*
 * Closes the optional dialog, then opens the system accessibility settings screen through the host
 * fragment's activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class AccessibilityClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final TextFragment host;

    public AccessibilityClickListener(final TextFragment host, final AlertDialog dialog){
        this.host = host;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if(dialog != null)
            dialog.dismiss();
        // The settings screen opens only when ActivityUtils reports the host activity valid; the
        // dialog is dismissed either way.
        if(ActivityUtils.isActivityValid(host.activity)) {
            Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
            host.activity.startActivity(intent);
        }
    }
}
