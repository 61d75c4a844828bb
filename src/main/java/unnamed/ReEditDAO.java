package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alrebex.pregnancyphotoeditor.core.database.providers.BusinessCardContentProvider;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The saved designs kept for re-editing (tbl_re_edit, through the app's content provider): each
 * row holds a design's JSON; a design read back carries its row id as its re-edit id.
 */
public class ReEditDAO {
    public final ContentResolver contentResolver;
    public final Gson gson = new Gson();

    public ReEditDAO(Context context) {
        this.contentResolver = context.getContentResolver();
    }

    /**
     * Stores a new design and returns its row id as text, "-1" when the insert failed.
     */
    public String insertDesign(String json) {
        ContentValues values = new ContentValues();
        values.put("json_data", json);
        // A new row starts with both its created and its updated time set.
        values.put("created_time", ContentChecker.currentTimestamp());
        values.put("updated_time", ContentChecker.currentTimestamp());
        Uri uri = contentResolver.insert(BusinessCardContentProvider.CONTENT_URI, values);
        if (uri == null) {
            return "-1";
        }
        // The returned uri ends with the new row id, e.g. a uri ending in /5 gives "5".
        return uri.getLastPathSegment();
    }

    /**
     * Every saved design, oldest first.
     */
    public ArrayList<DesignJson> getAll() {
        ArrayList<DesignJson> designs = new ArrayList<>();
        // Column 0 is id and column 1 is json_data, matching getInt(0) and getString(1) below.
        // Sorting by id ascending gives oldest first.
        Cursor cursor = contentResolver.query(BusinessCardContentProvider.CONTENT_URI, new String[]{"id", "json_data"}, null, null, "id ASC");
        if (cursor == null) {
            return designs;
        }
        try {
            while (cursor.moveToNext()) {
                DesignJson design = gson.fromJson(cursor.getString(1), DesignJson.class);
                // A row whose JSON parses to null is skipped. Malformed JSON throws out of this
                // method, after the cursor has been closed.
                if (design != null) {
                    design.setReEdit_Id(cursor.getInt(0));
                    designs.add(design);
                }
            }
        } finally {
            // Closed even when parsing throws.
            cursor.close();
        }
        return designs;
    }

    public int updateDesignJson(String json, Integer id) {
        ContentValues values = new ContentValues();
        values.put("json_data", json);
        values.put("updated_time", ContentChecker.currentTimestamp());
        // Returns the number of rows changed, 0 when no row has this id.
        return contentResolver.update(BusinessCardContentProvider.CONTENT_URI, values, "id = ?", new String[]{String.valueOf(id)});
    }

    public int delete(Integer id) {
        // Returns the number of rows removed, 0 when no row has this id.
        return contentResolver.delete(BusinessCardContentProvider.CONTENT_URI, "id = ?", new String[]{String.valueOf(id)});
    }
}
