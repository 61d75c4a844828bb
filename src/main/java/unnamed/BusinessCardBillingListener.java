/*
 * Receives billing events for the business-card activity and pushes their results back into it.
 * Once billing is initialized, it collects the in-app product id and up to three subscription ids
 * according to the activity's purchase mode, then starts the matching product-details query.
 * Purchase results either save and apply each completed purchase or, when none completed, clear
 * the stored purchase, and they may show a pending-payment dialog. Error codes become snackbar
 * messages, a call to makeChanges, or re-enabling pro features.
 */
package unnamed;

import android.app.Dialog;

import com.alrebex.pregnancyphotoeditor.R;
import com.android.billingclient.api.Purchase;
import com.alrebex.pregnancyphotoeditor.ui.activity.NEWBusinessCardMainActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

public class BusinessCardBillingListener implements BillingClientController.BillingEventListener {

    /**
     * Every callback reads its configuration from this activity (product ids, purchase mode,
     * billing controller) and sends its results back through it.
     */
    public final NEWBusinessCardMainActivity activity;

    public BusinessCardBillingListener(NEWBusinessCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotReady() {
        // Nothing to do.
    }

    @Override
    public void onItemError(String sku, int responseCode) {
        // Nothing to do.
    }

    @Override
    public void onBillingInitialized() {
        // Query the product details for the configured purchase types.
        try {
            // Ids are gathered first and queried afterwards, so each mode branch below only fills
            // lists; if no mode matches, both lists stay empty and no query is made.
            ArrayList<String> inAppIds = new ArrayList<>();
            ArrayList<String> subscriptionIds = new ArrayList<>();
            if (activity.isInAppOnly()) {
                inAppIds.add(activity.adFreeProductId);
            } else if (activity.isSubscriptionOnly()) {
                // Null or empty ids are skipped, so if getPurchaseId(2) returns "" the list holds
                // at most the first and third ids.
                String firstSubscriptionId = activity.getPurchaseId(1);
                if (firstSubscriptionId != null && !firstSubscriptionId.isEmpty()) {
                    subscriptionIds.add(firstSubscriptionId);
                }
                String secondSubscriptionId = activity.getPurchaseId(2);
                if (secondSubscriptionId != null && !secondSubscriptionId.isEmpty()) {
                    subscriptionIds.add(secondSubscriptionId);
                }
                String thirdSubscriptionId = activity.getPurchaseId(3);
                if (thirdSubscriptionId != null && !thirdSubscriptionId.isEmpty()) {
                    subscriptionIds.add(thirdSubscriptionId);
                }
            } else if (activity.isInAppAndSubscription()) {
                inAppIds.add(activity.adFreeProductId);
                String firstSubscriptionId = activity.getPurchaseId(1);
                if (firstSubscriptionId != null && !firstSubscriptionId.isEmpty()) {
                    subscriptionIds.add(firstSubscriptionId);
                }
                String secondSubscriptionId = activity.getPurchaseId(2);
                if (secondSubscriptionId != null && !secondSubscriptionId.isEmpty()) {
                    subscriptionIds.add(secondSubscriptionId);
                }
                String thirdSubscriptionId = activity.getPurchaseId(3);
                if (thirdSubscriptionId != null && !thirdSubscriptionId.isEmpty()) {
                    subscriptionIds.add(thirdSubscriptionId);
                }
            }
            // Queries start only when a controller exists and its last response code is 0;
            // otherwise the collected ids are dropped.
            if (activity.billingController != null && activity.billingController.lastResponseCode == 0) {
                if (activity.isInAppOnly()) {
                    activity.billingController.querySkuDetailsAsync("inapp", inAppIds,
                            new InAppSkuDetailsListener(activity, null));
                } else if (activity.isSubscriptionOnly()) {
                    activity.billingController.querySkuDetailsAsync("subs", subscriptionIds,
                            new SubsSkuDetailsListener(activity));
                } else if (activity.isInAppAndSubscription()) {
                    // In the combined mode only the in-app query is started here, and the
                    // subscription ids are handed to its listener instead of being queried
                    // directly.
                    activity.billingController.querySkuDetailsAsync("inapp", inAppIds,
                            new InAppSkuDetailsListener(activity, subscriptionIds));
                }
            }
        } catch (IllegalThreadStateException e) {
            // Only IllegalThreadStateException is caught; the message is built from fixed strings
            // plus the activity's error info and is recorded as a non-fatal exception.
            String errorMessage = ActivityUtils.buildErrorMessage("InAppBilling", "queryInventory()", "Querying inventory set Up",
                    "Error querying inventory. Another async operation in progress.", -1, activity.billingErrorInfo,
                    "This error will come from try/catch.");
            if (FirebaseCrashlytics.getInstance() != null) {
                FirebaseCrashlytics.getInstance().recordException(new Exception(errorMessage));
            }
        }
    }

    @Override
    public void onPurchasesResult(List<Purchase> purchases, boolean isFirstPurchase) {
        // Flags collected across the whole list, so one completed purchase anywhere prevents
        // clearing and one pending purchase anywhere triggers the dialog.
        boolean isPending = false;
        boolean isPurchased = false;

        try {
            // An empty list is reported as invalid to the activity and does not clear the stored
            // purchase, which the non-empty branch does when no purchase has state 1.
            if (purchases.size() > 0) {
                // After the loop this holds the last purchase in the list, whatever its state, and
                // that purchase is the one given to the pending dialog.
                Purchase purchase = null;
                for (Purchase p : purchases) {
                    purchase = p;
                    // Purchase states follow the billing library, where 1 is purchased and 2 is
                    // pending; other states set neither flag.
                    if (purchase.getPurchaseState() == 1) {
                        isPurchased = true;
                        // The ad-free product is saved with true and any of the three subscription
                        // ids with false; a completed purchase matching none of them still sets
                        // isPurchased but is neither applied nor saved.
                        if (activity.adFreeProductId.equals(purchase.getSku())) {
                            NEWBusinessCardMainActivity.handlePurchaseResult(activity, purchase);
                            NEWBusinessCardMainActivity.savePurchaseDetail(activity, purchase, true);
                        } else if (activity.getPurchaseId(1).equals(purchase.getSku())
                                || activity.getPurchaseId(2).equals(purchase.getSku())
                                || activity.getPurchaseId(3).equals(purchase.getSku())
                        ) {
                            NEWBusinessCardMainActivity.handlePurchaseResult(activity, purchase);
                            NEWBusinessCardMainActivity.savePurchaseDetail(activity, purchase, false);
                        }
                    } else if (purchase.getPurchaseState() == 2) {
                        isPending = true;
                    }
                }
                // The dialog is shown only while the activity is still valid and the factory
                // actually returns a dialog.
                if (isPending) {
                    if (purchase != null) {
                        ConfirmDialog dialog = DialogFactory.newInstance(
                                activity.getString(R.string.pending_dialog_title),
                                activity.getString(R.string.pending_dialog_msg),
                                "OK", "CANCEL");
                        dialog.listener = new SubscriptionDialogListener(activity, purchase);
                        if (ActivityUtils.isActivityValid(activity)) {
                            Dialog pendingDialog = dialog.createDialog(activity);
                            if (pendingDialog != null) {
                                pendingDialog.show();
                            }
                        }
                    }
                }
                // Pending-only or unmatched-state lists also reach this clear, because only state
                // 1 sets isPurchased.
                if (!isPurchased) {
                    activity.clearPurchase();
                }
            } else {
                NEWBusinessCardMainActivity.onPurchaseInvalid(activity);
            }
        } catch (Throwable t) {
            // Any failure inside result handling, including a null purchase id in the comparisons
            // above, is printed and otherwise ignored.
            t.printStackTrace();
        }
    }

    @Override
    public void onError(int responseCode, String message) {
        // Codes -3, -2, 2, 4 and 6 all only show the message; 3 calls makeChanges, 7 re-enables
        // pro, and any other code is ignored.
        switch (responseCode) {
            case -3:
            case -2:
                NEWBusinessCardMainActivity.showSnackbar(activity, message);
                break;

            case 2:
            case 4:
                NEWBusinessCardMainActivity.showSnackbar(activity, message);
                break;

            case 6:
                NEWBusinessCardMainActivity.showSnackbar(activity, message);
                break;
            case 3:
                NEWBusinessCardMainActivity.makeChanges(activity);
                break;
            case 7:
                // The pro path depends on the type the user last picked: an in-app selection calls
                // enablePro, anything else calls enableProAgain.
                if (activity.selectedPurchaseType.equals(activity.inAppType)) {
                    activity.enablePro();
                } else {
                    activity.enableProAgain();
                }
                break;
            default:
                break;
        }
    }
}
