/*
 * Builds the column values for storing an advertise link through a content resolver obtained from
 * the given context; the resolver is kept in a public field but is not used by this mapping.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

public class AdCacheWriter {
    public ContentResolver resolver;

    public AdCacheWriter(Context context) {
        resolver = context.getContentResolver();
    }

    public final ContentValues toContentValues(AdvertiseLink advertiseLink) {
        ContentValues values = new ContentValues();

        values.put("adv_id", advertiseLink.getLinkId());
        values.put("adv_name", advertiseLink.getName());
        values.put("adv_description", advertiseLink.getAppDescription());
        values.put("play_url", advertiseLink.getUrl());
        values.put("banner_image", advertiseLink.getCompressedImg());
        values.put("logo_image", advertiseLink.getAppLogoThumbnailImg());
        // Both cache flags start as the string "0", not an integer.
        values.put("is_banner_cache", "0");
        values.put("is_logo_cache", "0");
        // Each timestamp comes from its own call, so the two values can differ.
        values.put("updated_time", ContentChecker.currentTimestamp());
        values.put("created_time", ContentChecker.currentTimestamp());

        return values;
    }
}
