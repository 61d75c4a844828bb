/*
 * Handles one page of a catalog download and adds its items to the sync manager's shared list.
 * While the response reports another page, it bumps the manager's page counter and asks the
 * manager to fetch again, so one catalog's pages arrive as a chain of calls. On the final page,
 * each collected item is written to the card JSON provider and its sample image is cached. It then
 * records the catalog's last sync time, resets paging and moves the manager on to the next
 * catalog.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.android.volley.Response;
import com.alrebex.pregnancyphotoeditor.core.database.providers.BusinessCardContentProvider;
import com.google.gson.Gson;

public class CatalogSyncListener implements Response.Listener {
    /**
     * Holds the paging state (page, index, items, catalogs) and the DAOs that this listener reads
     * and advances between requests.
     */
    public final CatalogSyncManager syncManager;
    /**
     * Catalog this response belongs to: it is stamped onto every saved item and is the key of the
     * sync status row.
     */
    public final int catalogId;

    public CatalogSyncListener(CatalogSyncManager syncManager, int catalogId) {
        this.syncManager = syncManager;
        this.catalogId = catalogId;
    }

    @Override
    public void onResponse(Object response) {
        CatalogResponse catalogResponse = (CatalogResponse) response;
        // A null context, response, data wrapper or item list drops the response silently, and no
        // further fetch is started.
        if (syncManager.context != null && catalogResponse != null && catalogResponse.getData() != null && catalogResponse.getData().getData() != null) {
            if (catalogResponse.getData().getData().size() > 0) {
                if (syncManager.items != null) {
                    syncManager.items.addAll(catalogResponse.getData().getData());
                }
            }

            // A null next-page flag is treated as the last page.
            if (catalogResponse.getData().getIsNextPage() != null && catalogResponse.getData().getIsNextPage()) {
                syncManager.page = syncManager.page + 1;
                CatalogSyncManager.fetchCatalogPage(syncManager);
            } else {
                if (syncManager.items != null) {
                    for (CardObj item : syncManager.items) {
                        // Set before saving so the stored row carries this listener's catalog.
                        item.catalogId = catalogId;
                        ContentChecker contentChecker = syncManager.contentChecker;
                        // If either the checker or the JSON DAO is missing, the item is skipped
                        // entirely, including its image caching.
                        if (contentChecker != null && syncManager.jsonCache != null) {
                            // Existence is matched on json_id, so an item with jsonId 42 updates
                            // the row whose json_id is 42 instead of adding a second row.
                            if (contentChecker.exists(BusinessCardContentProvider.CARD_JSON_URI, null, "json_id", (long) item.jsonId.intValue())) {
                                JsonCacheDao jsonCache = syncManager.jsonCache;
                                ContentValues values = new ContentValues();
                                values.put("catalog_id", item.catalogId);
                                values.put("catalog_name", item.cardName);
                                values.put("sample_image", item.sampleImage);
                                values.put("is_cache", item.isCache);
                                values.put("is_featured", item.isFeatured);
                                values.put("is_free", item.isFree);
                                values.put("json_id", item.jsonId);
                                DesignJson jsonData = item.data;
                                // A missing design is stored as an empty string rather than null.
                                values.put("json_data", jsonData == null ? "" : new Gson().toJson(jsonData));
                                values.put("updated_time", item.updatedAt);
                                // On this update path created_time is also set to the current
                                // timestamp.
                                values.put("created_time", ContentChecker.currentTimestamp());
                                jsonCache.resolver.update(BusinessCardContentProvider.CARD_JSON_URI, values, "json_id =?", new String[]{String.valueOf(item.jsonId)});
                                jsonCache.resolver.notifyChange(BusinessCardContentProvider.CARD_JSON_URI, null);
                            } else {
                                JsonCacheDao jsonCache = syncManager.jsonCache;
                                // Insert failures are only printed, so one bad item does not stop
                                // the loop.
                                try {
                                    Uri uri = jsonCache.resolver.insert(BusinessCardContentProvider.CARD_JSON_URI, jsonCache.toContentValues(item));
                                    jsonCache.resolver.notifyChange(uri, null);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                            syncManager.cacheSampleImage(item.sampleImage, item.jsonId);
                        }
                    }
                }

                // Reset so the next catalog starts from its first page.
                syncManager.page = 1;

                // Look up whether a sync status row already exists for this catalog
                Cursor cursor = syncManager.catalogDb.resolver.query(BusinessCardContentProvider.SYNC_STATUS_URI, new String[]{"sync_catalog_id"},
                        "sync_catalog_id = ?", new String[]{String.valueOf(catalogId)}, null);
                Boolean exist;
                // The cursor is closed on both paths, so only its row count decides between update
                // and insert.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.close();
                    exist = Boolean.TRUE;
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                    exist = Boolean.FALSE;
                }

                // Falls back to "0" when the response's last sync time is null or empty.
                String lastSyncTime = "0";
                if (exist) {
                    CatalogDao catalogDb = syncManager.catalogDb;
                    if (catalogResponse.getData().getLastSyncTime() != null && catalogResponse.getData().getLastSyncTime().length() != 0) {
                        lastSyncTime = catalogResponse.getData().getLastSyncTime();
                    }

                    ContentValues values = new ContentValues();
                    values.put("last_sync_time", lastSyncTime);
                    catalogDb.resolver.update(BusinessCardContentProvider.SYNC_STATUS_URI, values, "sync_catalog_id =?",
                            new String[]{String.valueOf(catalogId)});
                } else {
                    CatalogDao catalogDb = syncManager.catalogDb;
                    if (catalogResponse.getData().getLastSyncTime() != null && catalogResponse.getData().getLastSyncTime().length() != 0) {
                        lastSyncTime = catalogResponse.getData().getLastSyncTime();
                    }

                    String name = "";
                    // The catalog name is read only while index is within the catalogs list;
                    // otherwise an empty name is stored.
                    if (syncManager.catalogs.size() > syncManager.index) {
                        name = syncManager.catalogs.get(syncManager.index).getName();
                    }
                    ContentValues values = new ContentValues();
                    values.put("last_sync_time", lastSyncTime);
                    values.put("sync_catalog_id", catalogId);
                    values.put("sync_catalog_name", name);
                    values.put("created_at", ContentChecker.currentTimestamp());
                    String message = "insert syncStatus@ " + catalogDb.resolver.insert(BusinessCardContentProvider.SYNC_STATUS_URI, values);
                }
                // Advancing index and fetching again moves the sync on to the next catalog.
                syncManager.index = syncManager.index + 1;
                CatalogSyncManager.fetchCatalogPage(syncManager);
            }
        }
    }

}
