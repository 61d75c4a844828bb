package unnamed;

import android.content.ContentValues;

import com.alrebex.pregnancyphotoeditor.core.database.providers.BusinessCardContentProvider;

/**
 * Marks a stored design's sample image as cached (is_cache) once it has been downloaded; run off
 * the main thread.
 */
public class JsonCacheUpdateTask implements Runnable {
    public final JsonCacheDao jsonCache;
    public final CardObj data;

    public JsonCacheUpdateTask(JsonCacheDao jsonCache, CardObj data) {
        this.jsonCache = jsonCache;
        this.data = data;
    }

    @Override
    public void run() {
        ContentValues values = new ContentValues();
        values.put("is_cache", data.isCache);
        // Only is_cache changes, on every row with this json id; no row is touched when the id is
        // not stored.
        jsonCache.resolver.update(BusinessCardContentProvider.JSON_LIST_URI, values, "json_id = ?",
                new String[]{String.valueOf(data.jsonId)});
        // Observers of the list URI are told explicitly so they reload.
        jsonCache.resolver.notifyChange(BusinessCardContentProvider.JSON_LIST_URI, null);
    }
}
