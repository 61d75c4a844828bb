package unnamed;

import android.content.DialogInterface;

import com.android.billingclient.api.Purchase;

/**
 * Buttons of the premium screen's "purchase pending" dialog: the positive button opens the
 * store page where the user can finish the payment (the subscription's management page, or the
 * order history for a one-time purchase); any other button dismisses the dialog.
 */
public class PendingPurchaseDialogListener implements DialogCallback {

    public final PremiumFragment fragment;
    public final Purchase purchase;

    public PendingPurchaseDialogListener(PremiumFragment fragment, Purchase purchase) {
        this.fragment = fragment;
        this.purchase = purchase;
    }

    @Override
    public void onDialogClick(DialogInterface dialog, int which, Object data) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The positive button needs a non-empty SKU and an attached fragment whose activity
            // passes isActivityValid; otherwise it does nothing. It never dismisses the dialog
            // itself.
            if (purchase != null && purchase.getSku() != null && !purchase.getSku().isEmpty()
                    && ActivityUtils.isActivityValid(fragment.baseActivity) && fragment.isAdded()) {
                String url;
                if (purchase.isSubscription()) {
                    // The subscription page gets the SKU and this app's package name, so the store
                    // can open that subscription.
                    url = "https://play.google.com/store/account/subscriptions?sku=" + purchase.getSku()
                            + "&package=" + fragment.baseActivity.getPackageName();
                } else {
                    url = "https://play.google.com/store/account/orderhistory";
                }
                ActivityUtils.openUrl(fragment.baseActivity, url);
            }
        } else {
            dialog.dismiss();
        }
    }
}
