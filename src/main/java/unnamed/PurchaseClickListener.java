/*
 * Click handler shared by the two unlock dialogs. The host is stored as BaseFragment, and the two
 * constructors limit it to the fragments whose unlockDialog it reads.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * "Go premium" button of the unlock dialog (backgrounds and stickers): closes the dialog and
 * opens the premium page (page 3 of BaseFragmentActivity).
 */
public class PurchaseClickListener implements View.OnClickListener {
    public final BaseFragment host;

    public PurchaseClickListener(BackgroundMainFragment host) {
        this.host = host;
    }

    public PurchaseClickListener(ShapeCatalogFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Any host that is not a ShapeCatalogFragment is a BackgroundMainFragment, since only
        // those two constructors exist.
        Dialog dialog = host instanceof ShapeCatalogFragment ? ((ShapeCatalogFragment) host).unlockDialog
                : ((BackgroundMainFragment) host).unlockDialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Fragment.startActivity throws when the fragment is not attached, so the launch needs
        // both a valid activity and isAdded.
        if (ActivityUtils.isActivityValid(host.baseActivity) && host.isAdded()) {
            Intent intent = new Intent().setClassName(host.baseActivity,
                    "com.alrebex.pregnancyphotoeditor.ui.activity.BaseFragmentActivity");
            intent.putExtra("EXTRA_FRAGMENT_SIGNUP", 3);
            host.startActivity(intent);
        }
    }
}
