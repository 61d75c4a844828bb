/*
 * Turns a billing product-details reply into cached plan prices. On success it reads the stored
 * purchase's SKU, then walks the returned list and matches each SKU against plan ids 1, 2 and 3
 * from the fragment. For each matching plan it either replaces that plan's cached JSON in
 * PurchaseManager or, when the stored purchase is that plan and the price went up, opens the
 * price-change dialog instead. The fragment supplies the Gson instance, the plan ids, the billing
 * manager and the snackbar, and it holds the busy flag cleared here.
 */
package unnamed;

import com.android.billingclient.api.*;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

/**
 * Handles the product-details query result for the three subscription SKUs (ids 1, 2 and 3 from
 * getPlanId) and caches each one's details as JSON in PurchaseManager.
 */
public class PremiumSubsSkuDetailsListener implements SkuDetailsResponseListener
{
    /**
     * Source of the plan ids, Gson, app name and billing messages, and holder of the
     * isProcessRunning flag that this reply clears.
     */
    public final PremiumFragment fragment;

    public PremiumSubsSkuDetailsListener( PremiumFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList)
    {
        PremiumFragment.logState();
        // Code 0 is the only success value; any other code shows an error snackbar and caches
        // nothing.
        // Cleared before any branch, so the busy flag resets on success, empty lists and errors
        // alike.
        fragment.isProcessRunning = false;
        if ( billingResult.responseCode == 0 )
        {
            PremiumFragment.logState();
            // A null or empty list on success leaves every cached plan untouched.
            if (skuDetailsList != null && skuDetailsList.size() > 0)
            {
                PremiumFragment.logState();

                // The stored purchase's SKU is compared with each SKU id below; it stays
                // empty when nothing was stored or its SKU is null or blank.
                Purchase previousPurchase = fragment.getGson().fromJson( PurchaseManager.getInstance().getPurchasedDetail(), Purchase.class);
                String previousPurchaseSku = "";
                if ( previousPurchase != null && previousPurchase.getSku() != null && ( !previousPurchase.getSku().isEmpty() ) )
                    previousPurchaseSku = previousPurchase.getSku();

                // Null entries and SKUs that match none of the three plan ids are skipped. Each
                // plan branch below repeats the same compare-or-cache steps with its own
                // preference slot.
                for ( SkuDetails skuDetails : skuDetailsList )
                {
                    if ( skuDetails != null )
                    {
                        final String sku = skuDetails.getSku();
                        // The price is in millionths of the currency unit, so 4.99 becomes
                        // 4,990,000. It is compared with the cached plan's micros.
                        final long priceMicros = skuDetails.getPriceAmountMicros();
                        if (  fragment.getPlanId( 1 ).equals( sku ) )
                        {
                            PremiumFragment.logState();
                            PremiumFragment.logState();
                            PremiumFragment.logState();
                            PremiumFragment.logState();
                            PremiumFragment.logState();
                            // Throwable is caught so that cached JSON Gson cannot parse is sent to
                            // Crashlytics instead of escaping the billing callback. On that path
                            // nothing is written for this plan.
                            try
                            {
                                // Gson returns null for the empty string PurchaseManager gives
                                // when nothing is cached, so the first reply for a plan takes the
                                // else branch and stores these details.
                                SkuDetails details = fragment.getGson().fromJson( PurchaseManager.getInstance().getMonthlySkuDetails(), SkuDetails.class );
                                // Shows the price-change dialog only when the stored purchase is this same SKU and its
                                // new price is above the cached one. In that case the cache is not
                                // overwritten, so the old price stays for the next comparison.
                                if ( previousPurchaseSku != null && ( !previousPurchaseSku.isEmpty() ) && details != null && fragment.getPlanId( 1 ).equals( previousPurchaseSku ) && details.getPriceAmountMicros() < priceMicros )
                                {
                                    PremiumFragment.logState();
                                    // Example: cached 4,990,000 micros, new 5,990,000, and the
                                    // stored purchase is plan 1, so the dialog opens. A new price
                                    // of 4,490,000, or a plan that is not the stored purchase,
                                    // would overwrite the cache instead.
                                    PremiumFragment.showPriceChangeDialog( fragment, skuDetails );
                                }
                                else
                                    PurchaseManager.getInstance().setMonthlySkuDetails( fragment.getGson().toJson(skuDetails) );
                            }
                            catch(Throwable e)
                            {
                                // The report carries the method names, the exception message, the
                                // app name, -1 as its code and the raw cached JSON that failed to
                                // parse.
                                String reportLog = ActivityUtils.buildErrorMessage( "InAppBilling", "querySubs()", "onSkuDetailsResponse() Listener", "querySubs() Getting a crash while parsing Json from session.\n --Crash Report: " + e.getMessage(), -1, fragment.appNAME, "Monthly Full details : " + PurchaseManager.getInstance().getMonthlySkuDetails() );
                                FirebaseCrashlytics fbInstance = FirebaseCrashlytics.getInstance();
                                if ( fbInstance != null ) fbInstance.recordException(new Exception(reportLog));
                            }
                        }
                        else if ( fragment.getPlanId( 2 ).equals( sku ) )
                        {
                            PremiumFragment.logState();
                            PremiumFragment.logState();
                            PremiumFragment.logState();
                            PremiumFragment.logState();
                            try
                            {
                                // Six-monthly plan: the same comparison as plan 1, against the
                                // six-monthly slot.
                                SkuDetails details = fragment.getGson().fromJson( PurchaseManager.getInstance().getSixMonthlySkuDetails(), SkuDetails.class );
                                if ( previousPurchaseSku != null && ( !previousPurchaseSku.isEmpty() ) && details != null && fragment.getPlanId( 2 ).equals( previousPurchaseSku ) && details.getPriceAmountMicros() < priceMicros )
                                {
                                    PremiumFragment.logState();
                                    PremiumFragment.showPriceChangeDialog( fragment, skuDetails );
                                }
                                else
                                    PurchaseManager.getInstance().setSixMonthlySkuDetails( fragment.getGson().toJson(skuDetails) );
                            }
                            catch(Throwable e)
                            {
                                String reportLog = ActivityUtils.buildErrorMessage( "InAppBilling", "querySubs()", "onSkuDetailsResponse() Listener", "querySubs() Getting a crash while parsing Json from session.\n --Crash Report: " + e.getMessage(), -1, fragment.appNAME, "Six Monthly Full details : " + PurchaseManager.getInstance().getSixMonthlySkuDetails() );
                                FirebaseCrashlytics fbInstance = FirebaseCrashlytics.getInstance();
                                if ( fbInstance != null ) fbInstance.recordException(new Exception(reportLog));
                            }
                        }
                        else if ( fragment.getPlanId( 3 ).equals( sku ) )
                        {
                            PremiumFragment.logState();
                            PremiumFragment.logState();
                            PremiumFragment.logState();
                            PremiumFragment.logState();
                            try
                            {
                                // Yearly plan: the same comparison, against the twelve-monthly
                                // slot.
                                SkuDetails details = fragment.getGson().fromJson( PurchaseManager.getInstance().getTwelveMonthlySkuDetails(), SkuDetails.class );
                                if ( previousPurchaseSku != null && ( !previousPurchaseSku.isEmpty() ) && details != null && fragment.getPlanId( 3 ).equals( previousPurchaseSku ) && details.getPriceAmountMicros() < priceMicros )
                                {
                                    PremiumFragment.logState();
                                    PremiumFragment.showPriceChangeDialog( fragment, skuDetails );
                                }
                                else
                                    PurchaseManager.getInstance().setTwelveMonthlySkuDetails( fragment.getGson().toJson(skuDetails) );
                            }
                            catch(Throwable e)
                            {
                                String reportLog = ActivityUtils.buildErrorMessage( "InAppBilling", "querySubs()", "onSkuDetailsResponse() Listener", "querySubs() Getting a crash while parsing Json from session.\n --Crash Report: " + e.getMessage(), -1, fragment.appNAME, "Twelve Monthly Full details : " + PurchaseManager.getInstance().getTwelveMonthlySkuDetails() );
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
            // Any non-zero code is turned into readable text by the billing manager and shown.
            // Cached details stay as they were.
            fragment.showSnackbar(fragment.mBillingManager.getResponseMessage( billingResult.responseCode ));
        }
    }
}
