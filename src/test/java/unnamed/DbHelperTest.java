/*
 * Opens the app's database through the DbHelper singleton and checks that sqlite_master lists each
 * of six tables by name; extra tables do not make it fail.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** The app's database, as BusinessCardApplication opens it at start. */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    @Test
    public void databaseOpensWithTheTablesOnCreateDeclares() {
        SQLiteDatabase database = DbHelper.getInstance().getReadableDatabase();
        Set<String> tables = new HashSet<>();
        // sqlite_master holds one row per schema object; binding "table" as the type keeps only
        // tables, and the cursor closes with the try block.
        try (Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"})) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        for (String table : new String[]{"user_master", "Tbl_sample_master", "tbl_purchase_items", "sync_history",
                "tbl_re_edit", "tbl_advertise_master"}) {
            // The failure message prints the whole set found, so a missing table shows beside the
            // tables that exist.
            assertTrue(table + " in " + tables, tables.contains(table));
        }
    }
}
