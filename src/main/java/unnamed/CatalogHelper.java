package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.alrebex.pregnancyphotoeditor.core.database.providers.BusinessCardContentProvider;

import java.util.ArrayList;

/**
 * Catalogs the user has unlocked for free (rows of tbl_purchase_items): their items are usable
 * without premium.
 */
public class CatalogHelper {
    public ContentResolver resolver;

    public CatalogHelper(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * Called by DbHelper.onCreate while the tables are made. The unlocked catalogs live in the
     * purchase table itself, so nothing is kept in memory that would need preparing here.
     */
    public static void init() {
    }

    /**
     * Ids of the unlocked catalogs, each once, in the order they were unlocked.
     */
    public ArrayList<Integer> getFreeCatalogIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        // The query skips rows with a null catalog_id, so getInt never turns a null into 0.
        Cursor cursor = resolver.query(BusinessCardContentProvider.PURCHASE_ITEM_URI, new String[]{"catalog_id"},
                "catalog_id IS NOT NULL", null, "id ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Integer id = cursor.getInt(0);
                // A catalog unlocked more than once keeps its first position. contains compares by
                // equals, so boxed ids match.
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
            cursor.close();
        }
        return ids;
    }

    /**
     * Returns the same list as getFreeCatalogIds.
     */
    public ArrayList<Integer> getFreeIds() {
        return getFreeCatalogIds();
    }
}
