package unnamed;

import android.content.DialogInterface;

import com.alrebex.pregnancyphotoeditor.ui.activity.NEWBusinessCardMainActivity;
import com.android.billingclient.api.Purchase;

/**
 * Handles the buttons of a dialog about an existing purchase. The positive button opens a store
 * account page, and any other button dismisses the dialog. The positive path does not dismiss the
 * dialog itself.
 */
public class SubscriptionDialogListener implements DialogCallback
{
    public final NEWBusinessCardMainActivity activity;
	public final Purchase subscription;
	
	public SubscriptionDialogListener(NEWBusinessCardMainActivity activity, Purchase subscription) {
		this.activity = activity;
		this.subscription = subscription;
	}

	@Override
	public void onDialogClick(DialogInterface dialog, int which, Object extra) {
		if(which == DialogInterface.BUTTON_POSITIVE) {
			String tag = NEWBusinessCardMainActivity.activityTag;
			// The link is opened only for a purchase with a non-empty SKU while the activity
			// passes ActivityUtils.isActivityValid. Otherwise the positive button does nothing.
			if (subscription != null &&
          subscription.getSku() != null &&
          !subscription.getSku().isEmpty() &&
          ActivityUtils.isActivityValid(this.activity)) {
        final String url;
				if (subscription.isSubscription()) {
					// For subscriptions, the purchase's SKU and this app's package name are
					// appended as query parameters to the subscriptions page. One-time purchases
					// get the fixed order-history page.
					final StringBuilder builder = new StringBuilder("https://play.google.com/store/account/subscriptions?sku=");
					builder.append(subscription.getSku());
					builder.append("&package=");
					builder.append(activity.getPackageName());
					url = builder.toString();
				} else {
					url = "https://play.google.com/store/account/orderhistory";
				}
				ActivityUtils.openUrl(activity, url);
			}
		} else {
			dialog.dismiss();
		}
	}
}
