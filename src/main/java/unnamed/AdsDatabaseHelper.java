/*
 * Keeps one process-wide SQLite helper for the ads table, at schema version 1. The database file
 * is named from two string resources joined by a dot, plus ".db". init must run before
 * getInstance; a repeated init only logs an error and keeps the first helper. onCreate builds the
 * single master table. onUpgrade drops that table and rebuilds it, so stored rows are lost when
 * the version rises.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alrebex.pregnancyphotoeditor.R;

public class AdsDatabaseHelper extends SQLiteOpenHelper {
    public static AdsDatabaseHelper instance;

    public AdsDatabaseHelper(Context context) {
        super(context, context.getString(R.string.app_content_provider)
                + "." + context.getString(R.string.ob_ads_content_provider) + ".db",
                null, 1);
        context.getDatabasePath(context.getString(R.string.app_content_provider)
                + "." + context.getString(R.string.ob_ads_content_provider) + ".db");
    }


    public static void init(Context context) {
        if (instance == null) {
            instance = new AdsDatabaseHelper(context);
            Log.i("ObAdsDatabaseHelper", "Database init successful");
        } else {
            Log.e("ObAdsDatabaseHelper", "Database init already.");
        }
    }

    public static AdsDatabaseHelper getInstance() {
        if (instance != null) {
            return instance;
        } else {
            Log.e("ObAdsDatabaseHelper", "database is not initialized. call function init(Context) first.");
            // Callers get an unchecked exception instead of null, so a missing init fails at the
            // first use.
            throw new NullPointerException();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.i("ObAdsAdvertiseDAO", "Create ObAdsAdvertise Dao");
        // adv_id as INTEGER PRIMARY KEY aliases SQLite's rowid. SQLite gives the DATETIME columns
        // NUMERIC affinity.
        String sql = "CREATE TABLE tbl_ob_ads_master("
                + "adv_id INTEGER PRIMARY KEY," + "adv_name TEXT," + "adv_description TEXT,"
                + "adv_rating TEXT," + "adv_call_to_action_text TEXT," + "adv_call_to_action_background TEXT,"
                + "adv_call_to_action_text_color TEXT," + "adv_call_to_action_is_visible INTEGER,"
                + "adv_play_url TEXT," +
                "adv_banner_image TEXT," + "adv_banner_gif_image TEXT," + "adv_logo_image TEXT,"
                + "adv_is_banner_cache INTEGER," + "adv_is_logo_cache INTEGER,"
                + "adv_is_content_type INTEGER," + "display_order_time DATETIME,"
                + "created_time DATETIME," + "updated_time DATETIME" + ")";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // IF EXISTS lets this run even when the table is absent, and onCreate then recreates it
        // empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_ob_ads_master");
        onCreate(sqLiteDatabase);
    }
}
