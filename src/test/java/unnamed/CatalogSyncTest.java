/*
 * Robolectric tests of the catalog sync that the application starts when it is created, run
 * against the local catalog server. Robolectric creates a new application for each test, so the
 * startup sync is already under way when a test begins. Tests wait until the
 * "category_with_sample_sync" preference is filled, or until the sync listener reports an error.
 * catalogOneSync then resets the app's sync manager to catalog 1 and page 1, so fetchCatalogPage
 * can be driven directly. Results are read back through the content provider's sync-catalog and
 * JSON-list URIs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;

import com.alrebex.pregnancyphotoeditor.core.database.providers.BusinessCardContentProvider;
import com.alrebex.pregnancyphotoeditor.ui.BusinessCardApplication;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import catalogserver.CatalogServer;

/**
 * The catalog sync that BusinessCardApplication starts (bundled categories, then startSync(1)),
 * run against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogSyncTest {

    @BeforeClass
    public static void startServer() {
        CatalogServer.start();
    }

    @AfterClass
    public static void stopServer() {
        CatalogServer.stop();
    }

    @After
    public void tearDown() {
        CatalogServer.clearFailures();
        Glide.tearDown();
    }

    /**
     * A single-method check that waitFor polls.
     */
    public interface Condition {
        boolean holds();
    }

    /**
     * Uses a wall-clock deadline of 10 seconds. The condition is checked before any idling, so one
     * that already holds returns at once. Otherwise each round idles the main looper and sleeps 10
     * ms.
     */
    public static void waitFor(Condition condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** sync_history as catalog id -> name. */
    public static Map<Integer, String> syncedCatalogs(ContentResolver resolver) {
        // Keyed by catalog id, so a repeated id keeps the name from the last row read. The cursor
        // is closed by try-with-resources.
        Map<Integer, String> catalogs = new HashMap<>();
        try (Cursor cursor = resolver.query(BusinessCardContentProvider.SYNC_CATALOG_URI,
                new String[]{"sync_catalog_id", "sync_catalog_name"}, null, null, null)) {
            while (cursor.moveToNext()) {
                catalogs.put(cursor.getInt(0), cursor.getString(1));
            }
        }
        return catalogs;
    }

    @Test
    public void startupSyncStoresTheServersCatalogsAndDropsDeletedIds() throws Exception {
        BusinessCardApplication app = (BusinessCardApplication) RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        // Two stored designs, one of which the server has deleted since (stubs/server/deleted.json).
        resolver.delete(BusinessCardContentProvider.JSON_LIST_URI, null, null);
        for (int jsonId : new int[]{1001, 1009}) {
            ContentValues values = new ContentValues();
            values.put("json_id", jsonId);
            values.put("catalog_id", 1);
            values.put("is_cache", 1);
            resolver.insert(BusinessCardContentProvider.JSON_LIST_URI, values);
        }

        // The preference is written as the startup sync finishes, so it being non-empty marks that
        // sync as done.
        waitFor(() -> !PurchaseManager.getInstance().preferences.getString("category_with_sample_sync", "").isEmpty());

        // Bundled "Templates" (1) renamed as the server has it, "Collages" (2) added, bundled
        // catalog 9 deleted by the server.
        Map<Integer, String> catalogs = syncedCatalogs(resolver);
        assertEquals("Templates", catalogs.get(1));
        assertEquals("Collages", catalogs.get(2));
        assertFalse(catalogs.containsKey(9));
        assertFalse(catalogs.containsKey(201));
        // Only design 1001 is left; 1009, which the server deleted, is gone from the JSON cache.
        assertEquals(new JsonCacheDao(app).getJsonIdList().toString(), "[1001]");
        // The startup sync also leaves a session token behind.
        assertFalse(PurchaseManager.getInstance().getSessionToken().isEmpty());
        assertTrue(PurchaseManager.getInstance().preferences.getString("category_with_sample_sync", "").contains("sample_1001.png"));
    }

    /** The app's sync manager, its startup sync done, set to sync the designs of catalog 1. */
    static CatalogSyncManager catalogOneSync() throws InterruptedException {
        // Waits for the startup sync to finish first, so the manager's state is not reset while
        // that sync still uses it.
        waitFor(() -> !PurchaseManager.getInstance().preferences.getString("category_with_sample_sync", "").isEmpty());
        CatalogSyncManager sync = ((BusinessCardApplication) RuntimeEnvironment.getApplication()).catalogSyncManager;
        // A single catalog, index 0 and page 1 make the next fetch start from the first page of
        // catalog 1.
        sync.catalogs.clear();
        sync.catalogs.add(new CatalogEntity(1, "Templates", 0, null));
        sync.index = 0;
        sync.page = 1;
        return sync;
    }

    @Test
    public void catalogPagesStoreTheDesignsOfRowsTheyUpdateAsJson() throws Exception {
        CatalogSyncManager sync = catalogOneSync();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // One cached row, design 1001 in catalog 1, is the row the page should update.
        resolver.delete(BusinessCardContentProvider.JSON_LIST_URI, null, null);
        ContentValues values = new ContentValues();
        values.put("json_id", 1001);
        values.put("catalog_id", 1);
        values.put("is_cache", 1);
        resolver.insert(BusinessCardContentProvider.JSON_LIST_URI, values);

        CatalogSyncManager.fetchCatalogPage(sync);
        // The index moving past the only catalog marks its pages as done.
        waitFor(() -> sync.index == 1);

        try (Cursor cursor = resolver.query(BusinessCardContentProvider.JSON_LIST_URI, new String[]{"json_data"}, "json_id = ?", new String[]{"1001"}, null)) {
            assertTrue(cursor.moveToFirst());
            // json_data now holds the design as JSON, which Gson parses back with the same id.
            assertEquals(1001, (int) new Gson().fromJson(cursor.getString(0), DesignJson.class).getJsonId());
        }
    }

    @Test
    public void serverErrorOnACatalogPageIsShown() throws Exception {
        CatalogSyncManager sync = catalogOneSync();
        // The server's message is shown as a toast exactly as sent.
        CatalogServer.fail("getContentByCatalogId", 500, "Catalog service is down.");
        CatalogSyncManager.fetchCatalogPage(sync);
        waitFor(() -> "Catalog service is down.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void serverErrorOnCategoriesReachesTheSyncListenerAndStoresNothing() throws Exception {
        BusinessCardApplication app = (BusinessCardApplication) RuntimeEnvironment.getApplication();
        CatalogServer.fail("getCategoriesWithFeaturedSamples", 500, "Catalog service is down.");
        final List<String> errors = new ArrayList<>();
        // errors::add records each message the sync listener receives.
        app.catalogSyncManager.listener = errors::add;

        waitFor(() -> !errors.isEmpty());

        assertEquals("Catalog service is down.", errors.get(0));
        // An empty preference means the failed sync stored no categories.
        assertEquals("", PurchaseManager.getInstance().preferences.getString("category_with_sample_sync", ""));
    }
}
