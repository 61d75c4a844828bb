/*
 * Receives SKU query results, replaces the controller's cached list with any non-empty result, and
 * always passes the cache, never the raw list, to the query's listener.
 */
package unnamed;

import com.android.billingclient.api.*;
import java.util.List;

public class SkuDetailsResponseHandler implements SkuDetailsResponseListener
{
    public final SkuDetailsTask skuDetailsTask;

    public SkuDetailsResponseHandler(SkuDetailsTask skuDetailsTask)
    {
        this.skuDetailsTask = skuDetailsTask;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list)
    {
        if(null != list){
            if(list.size() > 0){
                if(null !=  skuDetailsTask.billingClientController.skuDetailsCache) {
                    skuDetailsTask.billingClientController.skuDetailsCache.clear();
                    skuDetailsTask.billingClientController.skuDetailsCache.addAll(list);
                }
            }
        }
        // After a failed or empty query the listener still gets the earlier cached items alongside
        // the error result, or null if the cache is null.
        skuDetailsTask.listener.onSkuDetailsResponse(billingResult,skuDetailsTask.billingClientController.skuDetailsCache);
    }
}
