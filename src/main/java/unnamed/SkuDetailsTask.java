/*
 * Runnable that queries SKU details for a list of SKUs of one product type. It routes every
 * outcome, including immediate failures, through a SkuDetailsResponseHandler, which updates the
 * controller's SKU cache before calling this task's listener.
 */
package unnamed;

import com.android.billingclient.api.*;
import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsTask implements Runnable
{
    public final List skuList;
    public final SkuDetailsResponseListener listener;
    public final String skuType;
    public final BillingClientController billingClientController;

    public SkuDetailsTask(BillingClientController billingClientController, List skuList, String skuType, SkuDetailsResponseListener skuDetailsResponseListener)
    {
        this.billingClientController = billingClientController;
        this.skuList = skuList;
        this.skuType = skuType;
        this.listener = skuDetailsResponseListener;
    }

    @Override
    public void run()
    {
        // With no internal client, the event listener gets onNotReady and this task's listener is
        // never called.
        if (billingClientController.internalClient == null)
        {
            if (this.billingClientController.listener != null)
                this.billingClientController.listener.onNotReady();
            return;
        }
        // The query gets its own copy of the SKU list, made when the task runs.
        ArrayList<String> skuList = new ArrayList<>(this.skuList);
        String productType = skuType;
        BillingClient client = this.billingClientController.internalClient;
        // A null type throws instead of being reported, while an empty type is reported below as
        // EMPTY_SKU_TYPE.
        if (productType == null) {
            throw new IllegalArgumentException("SKU type must be set");
        } else {
            SkuDetailsResponseHandler responseHandler = new SkuDetailsResponseHandler(this);
            BillingClientImpl clientImpl = (BillingClientImpl) client;
            // Each failure here passes a null list, so the handler leaves the cache unchanged and
            // forwards the earlier cached items.
            if (!clientImpl.isReady()) {
                responseHandler.onSkuDetailsResponse(BillingResults.SERVICE_DISCONNECTED, null);
            } else if (TextUtils.isEmpty(productType)) {
                zzb.zzb("BillingClient", "Please fix the input params. SKU type can't be empty.");
                responseHandler.onSkuDetailsResponse(BillingResults.EMPTY_SKU_TYPE, null);
            } else {
                boolean skuDetailsOptionEnabled = clientImpl.skuDetailsOptionEnabled;
                // The query gets a 30000 ms limit, with SkuDetailsTimeoutTask as its timeout
                // action. When submitTask returns null, the handler gets
                // client.getFailureResult().
                if (clientImpl.submitTask(new SkuDetailsQueryTask(clientImpl, productType, skuList, null, responseHandler),
                        30000L, new SkuDetailsTimeoutTask(responseHandler)) == null) {
                    responseHandler.onSkuDetailsResponse(clientImpl.getFailureResult(), null);
                }
            }
        }

    }

}
