/*
 * Keeps the in-house ads in one SQLite table through the AdsDatabaseHelper singleton. replaceAll
 * rewrites the whole table from a server list. getAll reads the rows back as NativeAd objects,
 * sorted by their saved position. Both fetch the helper's instance, so AdsSetup.init must run
 * before either is called.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The in-house ads kept in AdsDatabaseHelper's table, in the order the ad server gave them.
 */
public class AdsStorage {
    public static final String TABLE = "tbl_ob_ads_master";

    public final Context context;

    public AdsStorage(Context context) {
        this.context = context;
    }

    /**
     * Replaces the stored ads with the given ones.
     */
    public void replaceAll(List<NativeAd> ads) {
        SQLiteDatabase db = AdsDatabaseHelper.getInstance().getWritableDatabase();
        // One timestamp serves every row of a replace, so created_time and updated_time match.
        // Locale.US keeps the digits ASCII on any device locale.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // The delete and the inserts share one transaction. If anything throws before
        // setTransactionSuccessful, endTransaction rolls back and the old rows return.
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            for (int i = 0; i < ads.size(); i++) {
                NativeAd ad = ads.get(i);
                // Skipped entries still advance i, so positions can have gaps. For example, [A,
                // null, B] stores A at 0 and B at 2, and their order is still right.
                if (ad == null || ad.getAdsId() == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("adv_id", ad.getAdsId());
                values.put("adv_name", ad.getName());
                values.put("adv_description", ad.getAppDescription());
                values.put("adv_call_to_action_text", ad.getCtaText());
                values.put("adv_call_to_action_background", ad.getCtaBgColor());
                values.put("adv_call_to_action_text_color", ad.getCtaTextColor());
                values.put("adv_play_url", ad.getUrl());
                values.put("adv_banner_image", ad.getFgCompressedImg());
                values.put("adv_banner_gif_image", ad.getFeatureGraphicGif());
                values.put("adv_logo_image", ad.getAppLogoThumbnailImg());
                values.put("adv_is_content_type", ad.getContentType());
                // The server's order is kept as the display order.
                values.put("display_order_time", i);
                values.put("created_time", now);
                values.put("updated_time", now);
                // SQLiteDatabase.insert returns -1 on a constraint failure instead of throwing.
                // Such a row is left out, and the rest still commit.
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<NativeAd> getAll() {
        ArrayList<NativeAd> ads = new ArrayList<>();
        SQLiteDatabase db = AdsDatabaseHelper.getInstance().getReadableDatabase();
        // Sorting by the saved index gives back the server's order.
        Cursor cursor = db.query(TABLE, null, null, null, null, null, "display_order_time ASC");
        try {
            while (cursor.moveToNext()) {
                NativeAd ad = new NativeAd();
                ad.adsId = cursor.getInt(cursor.getColumnIndexOrThrow("adv_id"));
                ad.name = cursor.getString(cursor.getColumnIndexOrThrow("adv_name"));
                ad.appDescription = cursor.getString(cursor.getColumnIndexOrThrow("adv_description"));
                ad.ctaText = cursor.getString(cursor.getColumnIndexOrThrow("adv_call_to_action_text"));
                ad.ctaBgColor = cursor.getString(cursor.getColumnIndexOrThrow("adv_call_to_action_background"));
                ad.ctaTextColor = cursor.getString(cursor.getColumnIndexOrThrow("adv_call_to_action_text_color"));
                ad.url = cursor.getString(cursor.getColumnIndexOrThrow("adv_play_url"));
                ad.fgCompressedImg = cursor.getString(cursor.getColumnIndexOrThrow("adv_banner_image"));
                ad.featureGraphicGif = cursor.getString(cursor.getColumnIndexOrThrow("adv_banner_gif_image"));
                ad.appLogoThumbnailImg = cursor.getString(cursor.getColumnIndexOrThrow("adv_logo_image"));
                // getInt on a NULL column returns 0. Checking isNull first keeps a missing content
                // type as null rather than 0.
                int typeColumn = cursor.getColumnIndexOrThrow("adv_is_content_type");
                ad.contentType = cursor.isNull(typeColumn) ? null : cursor.getInt(typeColumn);
                ads.add(ad);
            }
        } finally {
            // Closing in finally also covers getColumnIndexOrThrow throwing when a column is
            // absent.
            cursor.close();
        }
        return ads;
    }
}
