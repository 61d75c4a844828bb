/*
 * Builds one purchase list from the billing client's in-app query and, when the controller reports
 * ready, its subscription query as well. The list goes to the controller's onPurchasesUpdated
 * together with the in-app query's billing result. Without a client, no query runs.
 */
package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries the in-app purchases and, when subscriptions are supported, the subscriptions the
 * account owns, and hands them to the billing controller as a purchases update.
 */
public class QueryPurchasesRunnable implements Runnable
{
    public final BillingClientController billingClientController;

    public QueryPurchasesRunnable(BillingClientController billingClientController)
    {
        this.billingClientController = billingClientController;
    }

    @Override
    public void run()
    {
        BillingClient client = billingClientController.internalClient;
        if (client == null)
        {
            if (billingClientController.listener != null) billingClientController.listener.onNotReady();
            return;
        }
        Purchase.PurchasesResult inAppResult = client.queryPurchases("inapp");
        // Copies the in-app list so subscriptions can be appended without changing the result's
        // own list; a null list stays null, and then subscriptions are dropped too.
        List<Purchase> purchases = inAppResult.purchasesList == null ? null : new ArrayList<>(inAppResult.purchasesList);
        if (billingClientController.isReady())
        {
            Purchase.PurchasesResult subsResult = client.queryPurchases("subs");
            // Subscriptions are merged only on response code 0 (OK); a failed subscription query
            // is skipped, and only the in-app purchases are reported.
            if (subsResult.billingResult.responseCode == 0 && subsResult.purchasesList != null && purchases != null)
            {
                purchases.addAll(subsResult.purchasesList);
            }
        }
        // The reported billing result is always the in-app one, even when subscriptions were
        // merged in.
        billingClientController.onPurchasesUpdated(inAppResult.billingResult, purchases);
    }
}
