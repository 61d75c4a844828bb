package unnamed;

import com.android.billingclient.api.*;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

/**
 * Handles the product-details query result for the three subscription SKUs (ids 1, 2 and 3 from
 * getPlanId) and caches each one's details as JSON in PurchaseManager.
 */
public class PurchaseQueryHandler implements SkuDetailsResponseListener
{
    public final PremiumFragment billingActivity;

    public PurchaseQueryHandler( PremiumFragment parentActivity )
    {
        billingActivity = parentActivity;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> purchaseList)
    {
        PremiumFragment.logState();
        // Code 0 is the only success value; any other code shows an error snackbar and caches
        // nothing.
        final int responseCode = billingResult.responseCode;
        // Cleared before any branch, so the busy flag resets on success, empty lists and errors
        // alike.
        billingActivity.isProcessRunning = false;
        if ( billingResult.responseCode == 0 )
        {
            PremiumFragment.logState();
            if (purchaseList != null && purchaseList.size() > 0)
            {
                PremiumFragment.logState();

                // The stored purchase's SKU is compared with each SKU id below; it stays
                // empty when nothing was stored or its SKU is null or blank.
                Purchase previousPurchase = billingActivity.getGson().fromJson( PurchaseManager.getInstance().getPurchasedDetail(), Purchase.class);
                String previousPurchaseSk = "";
                if ( previousPurchase != null && previousPurchase.getSku() != null && ( !previousPurchase.getSku().isEmpty() ) )
                    previousPurchaseSk = previousPurchase.getSku();

                for ( SkuDetails skProductDetails : purchaseList )
                {
                    // Null entries are skipped. A SKU that matches none of the three ids is
                    // ignored.
                    if ( skProductDetails != null )
                    {
                        final String sku = skProductDetails.getSku();
                        final String price = skProductDetails.getPrice();
                        final String title = skProductDetails.getTitle();
                        final long sku_price = skProductDetails.getPriceAmountMicros();
                        final String descr = skProductDetails.getDescription();
                        if (  billingActivity.getPlanId( 1 ).equals( sku ) )
                        {
                            // Micros to whole currency units; integer division drops the fraction,
                            // so 9,990,000 micros gives 9.
                            long pricePerMonth = (sku_price / 1000000);
                            PremiumFragment.logState();
                            PremiumFragment.logState();
                            PremiumFragment.logState();
                            PremiumFragment.logState();
                            PremiumFragment.logState();
                            try
                            {
                                // The cached monthly details come from an earlier query. A parse
                                // failure or null here falls into the catch, which only logs.
                                SkuDetails details = billingActivity.getGson().fromJson( PurchaseManager.getInstance().getMonthlySkuDetails(), SkuDetails.class );
                                // Shows the price-change dialog only when the stored purchase is this same SKU and its
                                // new price is above the cached one. In that case the cache is not
                                // overwritten, so the old price stays for the next comparison.
                                if ( previousPurchaseSk != null && ( !previousPurchaseSk.isEmpty() ) && details != null && billingActivity.getPlanId( 1 ).equals( previousPurchaseSk ) && details.getPriceAmountMicros() < sku_price )
                                {
                                    PremiumFragment.logState();
                                    PremiumFragment.showPriceChangeDialog( billingActivity, skProductDetails );
                                }
                                else
                                    PurchaseManager.getInstance().setMonthlySkuDetails( billingActivity.getGson().toJson(skProductDetails) );
                            }
                            catch(Throwable e)
                            {
                                // Any Throwable, including JSON errors, is logged with the raw
                                // cached string. Nothing is rethrown and the loop moves on to the
                                // next product.
                                String reportLog = ActivityUtils.buildErrorMessage( "InAppBilling", "querySubs()", "onSkuDetailsResponse() Listener", "querySubs() Getting a crash while parsing Json from session.\n --Crash Report: " + e.getMessage(), -1, billingActivity.appNAME, "Monthly Full details : " + PurchaseManager.getInstance().getMonthlySkuDetails() );
                                FirebaseCrashlytics fbInstance = FirebaseCrashlytics.getInstance();
                                // Crashlytics gets the formatted log text wrapped in a new
                                // Exception, not the original throwable.
                                if ( fbInstance != null ) fbInstance.recordException(new Exception(reportLog));
                            }
                        }
                        else if ( billingActivity.getPlanId( 2 ).equals( sku ) )
                        {
                            // Six-month total per month: 59,990,000 micros gives 59 units, then 59
                            // / 6 = 9. Both divisions truncate.
                            long pricePerMonth = (sku_price / 1000000) / 6L;
                            PremiumFragment.logState();
                            PremiumFragment.logState();
                            PremiumFragment.logState();
                            PremiumFragment.logState();
                            try
                            {
                                SkuDetails details = billingActivity.getGson().fromJson( PurchaseManager.getInstance().getSixMonthlySkuDetails(), SkuDetails.class );
                                // Same rule as the monthly branch, checked against the cached
                                // six-month details.
                                if ( previousPurchaseSk != null && ( !previousPurchaseSk.isEmpty() ) && details != null && billingActivity.getPlanId( 2 ).equals( previousPurchaseSk ) && details.getPriceAmountMicros() < sku_price )
                                {
                                    PremiumFragment.logState();
                                    PremiumFragment.showPriceChangeDialog( billingActivity, skProductDetails );
                                }
                                else
                                    PurchaseManager.getInstance().setSixMonthlySkuDetails( billingActivity.getGson().toJson(skProductDetails) );
                            }
                            catch(Throwable e)
                            {
                                String reportLog = ActivityUtils.buildErrorMessage( "InAppBilling", "querySubs()", "onSkuDetailsResponse() Listener", "querySubs() Getting a crash while parsing Json from session.\n --Crash Report: " + e.getMessage(), -1, billingActivity.appNAME, "Six Monthly Full details : " + PurchaseManager.getInstance().getSixMonthlySkuDetails() );
                                FirebaseCrashlytics fbInstance = FirebaseCrashlytics.getInstance();
                                if ( fbInstance != null ) fbInstance.recordException(new Exception(reportLog));
                            }
                        }
                        else if ( billingActivity.getPlanId( 3 ).equals( sku ) )
                        {
                            // Yearly total per month: 119,990,000 micros gives 119, then 119 / 12
                            // = 9.
                            long pricePerMonth = (sku_price / 1000000) / 12L;
                            PremiumFragment.logState();
                            PremiumFragment.logState();
                            PremiumFragment.logState();
                            PremiumFragment.logState();
                            try
                            {
                                SkuDetails details = billingActivity.getGson().fromJson( PurchaseManager.getInstance().getTwelveMonthlySkuDetails(), SkuDetails.class );
                                // Same rule as the monthly branch, checked against the cached
                                // yearly details.
                                if ( previousPurchaseSk != null && ( !previousPurchaseSk.isEmpty() ) && details != null && billingActivity.getPlanId( 3 ).equals( previousPurchaseSk ) && details.getPriceAmountMicros() < sku_price )
                                {
                                    PremiumFragment.logState();
                                    PremiumFragment.showPriceChangeDialog( billingActivity, skProductDetails );
                                }
                                else
                                    PurchaseManager.getInstance().setTwelveMonthlySkuDetails( billingActivity.getGson().toJson(skProductDetails) );
                            }
                            catch(Throwable e)
                            {
                                String reportLog = ActivityUtils.buildErrorMessage( "InAppBilling", "querySubs()", "onSkuDetailsResponse() Listener", "querySubs() Getting a crash while parsing Json from session.\n --Crash Report: " + e.getMessage(), -1, billingActivity.appNAME, "Twelve Monthly Full details : " + PurchaseManager.getInstance().getTwelveMonthlySkuDetails() );
                                FirebaseCrashlytics fbInstance = FirebaseCrashlytics.getInstance();
                                if ( fbInstance != null ) fbInstance.recordException(new Exception(reportLog));
                            }
                        }
                    }
                }
            }
            else
            {
                PremiumFragment.logState();
            }
        }
        else
        {
            PremiumFragment.logState();
            billingActivity.showSnackbar(billingActivity.mBillingManager.getResponseMessage( billingResult.responseCode ));
        }
    }
}
