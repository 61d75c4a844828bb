/*
 * Singleton wrapper over one SharedPreferences file, named after the package plus ".session". init
 * must run once with a Context before any getter or setter, because preferences and editor stay
 * null until then. Every setter writes through the one shared editor and commits at once, and
 * string getters return an empty string for a missing key. Each rewarded-unlock id list is kept as
 * a single comma-joined string under its own key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * App-wide preference session: purchase state, the saved purchase and plan details (JSON),
 * the catalog session token, items unlocked by a rewarded ad and a few app settings.
 * Callers also read and write keys directly through {@link #preferences} and {@link #editor}
 * ("is_login", "is_first_time", "app_use_date", "session_token", "purchase_price",
 * "remove_ads_purchase_details", "purchased_detail", "category_with_sample_sync").
 */
public class PurchaseManager {

    /**
     * Callers also read and write these key names directly, so renaming one leaves values stored
     * under the old name unread.
     */
    public static final String KEY_IS_PURCHASED = "is_purchased";
    public static final String KEY_PURCHASED_DETAIL = "purchased_detail";
    public static final String KEY_IN_APP_SKU_DETAILS = "remove_ads_purchase_details";
    public static final String KEY_MONTHLY_SKU_DETAILS = "monthly_sku_details";
    public static final String KEY_SIX_MONTHLY_SKU_DETAILS = "six_monthly_sku_details";
    public static final String KEY_TWELVE_MONTHLY_SKU_DETAILS = "twelve_monthly_sku_details";
    public static final String KEY_SESSION_TOKEN = "session_token";
    public static final String KEY_UNLOCKED_IMAGE_IDS = "unlocked_image_ids";
    public static final String KEY_FREE_TEMPLATE_IDS = "free_template_ids";
    public static final String KEY_BRUSH_SIZE = "brush_size";
    public static final String KEY_APP_USE_DATE = "app_use_date";

    /**
     * Eraser brush size used until one is stored.
     */
    public static final int DEFAULT_BRUSH_SIZE = 30;

    private static final String ID_SEPARATOR = ",";

    private static PurchaseManager instance;

    public Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public int mode = Context.MODE_PRIVATE;

    /**
     * Synchronized so that two threads calling it first cannot build two instances.
     */
    public static synchronized PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // The file mode comes from mode, MODE_PRIVATE by default; it has to be changed before init
        // to take effect.
        preferences = context.getSharedPreferences(context.getPackageName() + ".session", mode);
        // One editor is kept for the whole session. Setters reuse it, so each commit also writes
        // any pending changes that callers made through it directly.
        editor = preferences.edit();
    }

    public boolean isPurchased() {
        return preferences.getBoolean(KEY_IS_PURCHASED, false);
    }

    public void setPurchased(boolean purchased) {
        editor.putBoolean(KEY_IS_PURCHASED, purchased);
        // commit writes synchronously, so the value is persisted when the setter returns.
        editor.commit();
    }

    public String getPurchasedDetail() {
        // Empty when no purchase is stored; Gson parses that to null, which the SKU listener
        // treats as no stored SKU.
        return preferences.getString(KEY_PURCHASED_DETAIL, "");
    }

    public void setPurchasedDetail(String purchaseJson) {
        editor.putString(KEY_PURCHASED_DETAIL, purchaseJson);
        editor.commit();
    }

    public String getInAppSkuDetails() {
        return preferences.getString(KEY_IN_APP_SKU_DETAILS, "");
    }

    public String getMonthlySkuDetails() {
        return preferences.getString(KEY_MONTHLY_SKU_DETAILS, "");
    }

    public void setMonthlySkuDetails(String skuDetailsJson) {
        editor.putString(KEY_MONTHLY_SKU_DETAILS, skuDetailsJson);
        editor.commit();
    }

    public String getSixMonthlySkuDetails() {
        return preferences.getString(KEY_SIX_MONTHLY_SKU_DETAILS, "");
    }

    public void setSixMonthlySkuDetails(String skuDetailsJson) {
        editor.putString(KEY_SIX_MONTHLY_SKU_DETAILS, skuDetailsJson);
        editor.commit();
    }

    public String getTwelveMonthlySkuDetails() {
        return preferences.getString(KEY_TWELVE_MONTHLY_SKU_DETAILS, "");
    }

    public void setTwelveMonthlySkuDetails(String skuDetailsJson) {
        editor.putString(KEY_TWELVE_MONTHLY_SKU_DETAILS, skuDetailsJson);
        editor.commit();
    }

    public String getSessionToken() {
        return preferences.getString(KEY_SESSION_TOKEN, "");
    }

    /**
     * Background image ids unlocked by watching a rewarded ad.
     */
    public String[] getUnlockedImageIds() {
        // Both id lists go through readIds and addId and differ only in their key.
        return readIds(KEY_UNLOCKED_IMAGE_IDS);
    }

    public void unlockItem(String imageId) {
        addId(KEY_UNLOCKED_IMAGE_IDS, imageId);
    }

    /**
     * Shape/sticker item ids made free by watching a rewarded ad.
     */
    public String[] getUnlockedIds() {
        return readIds(KEY_FREE_TEMPLATE_IDS);
    }

    public void addFreeTemplateId(String itemId) {
        addId(KEY_FREE_TEMPLATE_IDS, itemId);
    }

    public int getBrushSize() {
        return preferences.getInt(KEY_BRUSH_SIZE, DEFAULT_BRUSH_SIZE);
    }

    public void setBrushSize(int brushSize) {
        editor.putInt(KEY_BRUSH_SIZE, brushSize);
        editor.commit();
    }

    /**
     * The date the splash screen last stored ("app_use_date"), empty if none.
     */
    public String getFirstDate() {
        return preferences.getString(KEY_APP_USE_DATE, "");
    }

    /**
     * Example: "12,40" gives ["12", "40"]. A missing or empty key gives a zero-length array rather
     * than the [""] that split returns for an empty string.
     */
    private String[] readIds(String key) {
        String joined = preferences.getString(key, "");
        if (TextUtils.isEmpty(joined)) {
            return new String[0];
        }
        return joined.split(ID_SEPARATOR);
    }

    /**
     * Adding an id already in the list does nothing. Otherwise it is appended: "12" plus "40"
     * stores "12,40", and the first id is stored alone with no leading comma.
     */
    private void addId(String key, String id) {
        String[] ids = readIds(key);
        for (String existing : ids) {
            if (existing.equals(id)) {
                return;
            }
        }
        String joined = preferences.getString(key, "");
        editor.putString(key, TextUtils.isEmpty(joined) ? id : joined + ID_SEPARATOR + id);
        editor.commit();
    }
}
