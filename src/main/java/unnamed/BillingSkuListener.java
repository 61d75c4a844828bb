package unnamed;

import com.alrebex.pregnancyphotoeditor.ui.activity.NEWBusinessCardMainActivity;
import com.android.billingclient.api.*;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

public class BillingSkuListener implements SkuDetailsResponseListener {
    public final NEWBusinessCardMainActivity activity;

    public BillingSkuListener(NEWBusinessCardMainActivity newBusinessCardMainActivity) {
        this.activity = newBusinessCardMainActivity;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        String str = NEWBusinessCardMainActivity.activityTag;
        StringBuilder q = StringUtils.newBuilder("Fetched onSkuDetail with responseCode");
        q.append(billingResult.responseCode);
        q.append("\tskuDetailsList; ");
        q.append(list);
        q.toString();
        int responseCode = billingResult.responseCode;
        if (responseCode == 0) {
            // A successful response with a null or empty list is dropped and nothing is cached.
            if (list == null || list.size() <= 0) {
                String str3 = NEWBusinessCardMainActivity.activityTag;
                return;
            }
            // The SKU the user already owns, parsed from the stored purchase. It becomes an empty
            // string when there is none.
            Purchase fromJson = this.activity.getGson().fromJson(PurchaseManager.getInstance().getPurchasedDetail(), Purchase.class);
            // SKU of the product that is already purchased, empty if none
            String str4;
            if (fromJson == null || fromJson.getSku() == null || fromJson.getSku().isEmpty()) {
                str4 = "";
            } else {
                str4 = fromJson.getSku();
            }
            for (SkuDetails cardModel : list) {
                if (cardModel != null) {
                    String str5 = NEWBusinessCardMainActivity.activityTag;
                    String str12 = "skuDetails : " + cardModel;
                    String sku = cardModel.getSku();
                    cardModel.getPrice();
                    cardModel.getPriceCurrencyCode();
                    long priceMicros = cardModel.getPriceAmountMicros();
                    cardModel.getDescription();
                    // Plans 1, 2 and 3 are matched against their purchase ids. An unmatched SKU is
                    // skipped.
                    if (this.activity.getPurchaseId(1).equals(sku)) {
                        // Whole currency units per month, using integer division. For example,
                        // 12,990,000 micros gives 12.
                        long pricePerMonth = (priceMicros / 1000000) / 1;
                        String str6 = NEWBusinessCardMainActivity.activityTag;
                        try {
                            SkuDetails fromJson2 = this.activity.getGson().fromJson(PurchaseManager.getInstance().getMonthlySkuDetails(), SkuDetails.class);
                            // The price-change dialog appears only when the user owns this plan
                            // and its cached price is lower than the new one. Otherwise the new
                            // details replace the cached ones.
                            if (!(str4 == null || str4.isEmpty() || fromJson2 == null || !this.activity.getPurchaseId(1).equals(str4) || fromJson2.getPriceAmountMicros() >= priceMicros)) {
                                String str9 = NEWBusinessCardMainActivity.activityTag;
                                NEWBusinessCardMainActivity.showPriceChangeDialog(this.activity, cardModel);
                            } else {
                                PurchaseManager.getInstance().setMonthlySkuDetails(this.activity.getGson().toJson(cardModel));
                            }
                        } catch (Throwable th) {
                            String report = ActivityUtils.buildErrorMessage("InAppBilling", "querySubs()", "onSkuDetailsResponse() Listener", StringUtils.newBuilder("querySubs() Getting a crash while parsing Json from session.\n --Crash Report: ").append(th.getMessage()).toString(), -1, this.activity.appName, StringUtils.newBuilder(" Monthly Full details : ").append(PurchaseManager.getInstance().getMonthlySkuDetails()).toString());
                            if (FirebaseCrashlytics.getInstance() != null) {
                                FirebaseCrashlytics.getInstance().recordException(new Exception(report));
                            }
                        }
                    } else if (this.activity.getPurchaseId(2).equals(sku)) {
                        // Six-month price spread per month. For example, 59,990,000 micros gives
                        // 59 / 6 = 9, because the division truncates.
                        long pricePerMonth = ((priceMicros / 1000000) / 1) / 6;
                        String str7 = NEWBusinessCardMainActivity.activityTag;
                        try {
                            SkuDetails fromJson3 = this.activity.getGson().fromJson(PurchaseManager.getInstance().getSixMonthlySkuDetails(), SkuDetails.class);
                            if (!(str4 == null || str4.isEmpty() || fromJson3 == null || !this.activity.getPurchaseId(2).equals(str4) || fromJson3.getPriceAmountMicros() >= priceMicros)) {
                                String str10 = NEWBusinessCardMainActivity.activityTag;
                                NEWBusinessCardMainActivity.showPriceChangeDialog(this.activity, cardModel);
                            } else {
                                PurchaseManager.getInstance().setSixMonthlySkuDetails(this.activity.getGson().toJson(cardModel));
                            }
                        } catch (Throwable th2) {
                            String report2 = ActivityUtils.buildErrorMessage("InAppBilling", "querySubs()", "onSkuDetailsResponse() Listener", StringUtils.newBuilder("querySubs() Getting a crash while parsing Json from session.\n --Crash Report: ").append(th2.getMessage()).toString(), -1, this.activity.appName, StringUtils.newBuilder("Six Monthly Full details : ").append(PurchaseManager.getInstance().getSixMonthlySkuDetails()).toString());
                            if (FirebaseCrashlytics.getInstance() != null) {
                                FirebaseCrashlytics.getInstance().recordException(new Exception(report2));
                            }
                        }
                    } else if (this.activity.getPurchaseId(3).equals(sku)) {
                        // Yearly price per month. For example, 99,990,000 micros gives 99 / 12 =
                        // 8.
                        long pricePerMonth = ((priceMicros / 1000000) / 1) / 12;
                        String str8 = NEWBusinessCardMainActivity.activityTag;
                        try {
                            SkuDetails fromJson4 = this.activity.getGson().fromJson(PurchaseManager.getInstance().getTwelveMonthlySkuDetails(), SkuDetails.class);
                            // This has the same meaning as the negated checks in the other two
                            // branches, just written without the negation.
                            if (str4 != null && !str4.isEmpty() && fromJson4 != null && this.activity.getPurchaseId(3).equals(str4) && fromJson4.getPriceAmountMicros() < priceMicros) {
                                String str11 = NEWBusinessCardMainActivity.activityTag;
                                NEWBusinessCardMainActivity.showPriceChangeDialog(this.activity, cardModel);
                            } else {
                                PurchaseManager.getInstance().setTwelveMonthlySkuDetails(this.activity.getGson().toJson(cardModel));
                            }
                        } catch (Throwable th3) {
                            String report3 = ActivityUtils.buildErrorMessage("InAppBilling", "querySubs()", "onSkuDetailsResponse() Listener", StringUtils.newBuilder("querySubs() Getting a crash while parsing Json from session.\n --Crash Report: ").append(th3.getMessage()).toString(), -1, this.activity.appName, StringUtils.newBuilder("Twelve Monthly Full details : ").append(PurchaseManager.getInstance().getTwelveMonthlySkuDetails()).toString());
                            if (FirebaseCrashlytics.getInstance() != null) {
                                FirebaseCrashlytics.getInstance().recordException(new Exception(report3));
                            }
                        }
                    }
                }
            }
        } else {
            String str2 = NEWBusinessCardMainActivity.activityTag;
            NEWBusinessCardMainActivity newBusinessCardMainActivity = this.activity;
            NEWBusinessCardMainActivity.showSnackbar(newBusinessCardMainActivity, newBusinessCardMainActivity.billingController.getResponseMessage(responseCode));
        }
    }
}
