/*
 * Stores and reads catalog sync data through the app's ContentResolver. addCatalog inserts one
 * catalog row at the sync catalog URI and then notifies that URI's observers. getCatalogIdList
 * returns the stored catalog ids in ascending order. getLastSyncTime reads a catalog's
 * last_sync_time from the separate sync status URI. Both fields hold the same resolver.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alrebex.pregnancyphotoeditor.core.database.providers.BusinessCardContentProvider;

import java.util.ArrayList;

/**
 * The synced catalogs (sync_history) through the content provider: one row per catalog with its
 * name, bundled designs (offline_json) and the server's last sync time.
 */
public class CatalogDao {
    public ContentResolver resolver;
    /**
     * Refers to the same resolver object; the methods here only use resolver.
     */
    public ContentResolver contentResolver;

    public CatalogDao(Context context) {
        resolver = context.getContentResolver();
        contentResolver = resolver;
    }

    public void addCatalog(CatalogEntity entity) {
        ContentValues values = new ContentValues();
        values.put("sync_catalog_id", entity.getCatalogId());
        values.put("sync_catalog_name", entity.getName());
        values.put("is_offline", entity.getIsOffline());
        values.put("offline_json", entity.getOfflineJson());
        // created_at is the local time of this insert, while updated_time copies the entity's
        // updatedAt as it was received.
        values.put("created_at", ContentChecker.currentTimestamp());
        values.put("updated_time", entity.getUpdatedAt());
        resolver.insert(BusinessCardContentProvider.SYNC_CATALOG_URI, values);
        // Notifies the observers registered on the catalog URI so that they can reload after the
        // insert.
        resolver.notifyChange(BusinessCardContentProvider.SYNC_CATALOG_URI, null);
    }

    public ArrayList<Integer> getCatalogIdList() {
        ArrayList<Integer> ids = new ArrayList<>();
        Cursor cursor = resolver.query(BusinessCardContentProvider.SYNC_CATALOG_URI, new String[]{"sync_catalog_id"},
                null, null, "sync_catalog_id ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Index 0 is sync_catalog_id, the only column in the projection.
                ids.add(cursor.getInt(0));
            }
            cursor.close();
        }
        return ids;
    }

    /**
     * The server's sync time stored for the catalog, "0" when it was never synced.
     */
    public String getLastSyncTime(int catalogId) {
        // "0" stays the result when the cursor is null, no row matches or the stored value is
        // NULL.
        String lastSyncTime = "0";
        Cursor cursor = resolver.query(BusinessCardContentProvider.SYNC_STATUS_URI, new String[]{"last_sync_time"},
                "sync_catalog_id = ?", new String[]{String.valueOf(catalogId)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                lastSyncTime = cursor.getString(0);
            }
            cursor.close();
        }
        return lastSyncTime;
    }
}
