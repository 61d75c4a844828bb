/*
 * Works on the designs table through the provider's JSON_LIST_URI: getJsonIdList reads back the
 * stored ids, and toContentValues turns a CardObj into the column values of one row.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alrebex.pregnancyphotoeditor.core.database.providers.BusinessCardContentProvider;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The designs (templates) synced from the server (Tbl_sample_master) through the content
 * provider: one row per json id with its catalog, sample image and design JSON.
 */
public class JsonCacheDao {
    /**
     * resolver and contentResolver are set to the same ContentResolver in the constructor.
     */
    public ContentResolver resolver;
    public ContentResolver contentResolver;

    public JsonCacheDao(Context context) {
        resolver = context.getContentResolver();
        contentResolver = resolver;
    }

    public ArrayList<Integer> getJsonIdList() {
        ArrayList<Integer> ids = new ArrayList<>();
        // Only the json_id column is read, sorted ascending, so ids come back in order; a null
        // cursor yields an empty list.
        Cursor cursor = resolver.query(BusinessCardContentProvider.JSON_LIST_URI, new String[]{"json_id"},
                null, null, "json_id ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
            // The cursor is closed once every row is read.
            cursor.close();
        }
        return ids;
    }

    public ContentValues toContentValues(CardObj item) {
        ContentValues values = new ContentValues();
        values.put("catalog_id", item.catalogId);
        values.put("catalog_name", item.cardName);
        values.put("sample_image", item.sampleImage);
        // A null design is stored as an empty string rather than JSON null; otherwise Gson
        // serializes it.
        values.put("json_data", item.data == null ? "" : new Gson().toJson(item.data));
        values.put("json_id", item.jsonId);
        values.put("is_cache", item.isCache);
        values.put("is_featured", item.isFeatured);
        values.put("is_free", item.isFree);
        // created_time is the timestamp at conversion, while updated_time is copied from the item.
        values.put("created_time", ContentChecker.currentTimestamp());
        values.put("updated_time", item.updatedAt);
        return values;
    }
}
