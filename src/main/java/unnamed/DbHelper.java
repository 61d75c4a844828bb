/*
 * Owns the app's SQLite database through one shared helper; the database is named after the
 * package with a .db suffix and is at schema version 12. init must run before getInstance, which
 * otherwise throws a NullPointerException. onCreate builds six tables. onUpgrade migrates versions
 * 9 to 11 step by step and drops and rebuilds every table for any other earlier version.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper
{
    /**
     * Set once by init and kept for the process; later init calls with another Context leave it
     * unchanged.
     */
    public static DbHelper instance = null;

    public DbHelper(Context context)
    {
        // On first open, SQLiteOpenHelper compares the stored version with 12 and calls onCreate
        // or onUpgrade to match.
        super(context, StringUtils.buildString(new StringBuilder(), context.getApplicationInfo().packageName, ".db"), null, 12);
        context.getDatabasePath(context.getApplicationInfo().packageName + ".db");
    }

    public static void init(Context context)
    {
        if (instance == null)
        {
            instance = new DbHelper(context);
        }
    }

    public static DbHelper getInstance()
    {
        if (instance != null)
        {
            return instance;
        }

        // Throwing null raises a NullPointerException, which signals that init has not been called
        // yet.
        throw null;
    }

    @Override
    public void onCreate(SQLiteDatabase database)
    {
        database.execSQL(new StringBuilder("CREATE TABLE user_master(id INTEGER PRIMARY KEY AUTOINCREMENT").append(",company_logo TEXT").append(",company_name TEXT").append(",company_slogan TEXT").append(",name TEXT").append(",email_id TEXT").append(",designation TEXT").append(",phone_no1 TEXT").append(",phone_no2 TEXT").append(",fax_no TEXT").append(",website1 TEXT").append(",website2 TEXT").append(",address TEXT").append(",qr_list TEXT").append(",create_time DATETIME").append(",update_time DATETIME").append(")").toString());
        // json_id is the primary key here, so each sample row is keyed by its JSON id rather than
        // by an autoincrement id.
        database.execSQL(new StringBuilder("CREATE TABLE Tbl_sample_master(").append("catalog_id INTEGER").append(",catalog_name TEXT").append(",sample_image TEXT").append(",json_data TEXT").append(",json_id INTEGER PRIMARY KEY").append(",is_cache INTEGER").append(",is_featured INTEGER").append(",is_free INTEGER").append(",is_offline INTEGER").append(",created_time DATETIME").append(",updated_time DATETIME").append(")").toString());
        CatalogHelper.init();
        database.execSQL(new StringBuilder("CREATE TABLE tbl_purchase_items(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL").append(",item_type INTEGER").append(",catalog_id INTEGER").append(",sample_id INTEGER").append(",create_time DATETIME").append(",update_time DATETIME").append(")").toString());
        // New installs get is_offline, offline_json and updated_time directly, while databases
        // from versions 9 and 10 receive them through the ALTERs in onUpgrade.
        database.execSQL(new StringBuilder("CREATE TABLE sync_history(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL").append(",sync_catalog_id INTEGER").append(",sync_catalog_name VARCHAR").append(",is_offline INTEGER").append(",offline_json TEXT").append(",last_sync_time DATETIME DEFAULT 0").append(",created_at DATETIME").append(",updated_time DATETIME").append(")").toString());
        database.execSQL(new StringBuilder("CREATE TABLE tbl_re_edit(").append("id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,").append("json_data VARCHAR,").append("created_time DATETIME,").append("updated_time DATETIME").append(")").toString());
        // Must match the table built in onUpgrade case 11, so that upgraded and fresh databases
        // end with the same schema.
        database.execSQL(new StringBuilder("CREATE TABLE tbl_advertise_master(").append("adv_id INTEGER PRIMARY KEY").append(",adv_name TEXT").append(",adv_description TEXT").append(",play_url TEXT").append(",banner_image TEXT").append(",logo_image TEXT").append(",is_banner_cache INTEGER").append(",is_logo_cache INTEGER").append(",created_time DATETIME").append(",updated_time DATETIME").append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        // Each case falls through so that older versions also get the later migrations
        switch (oldVersion)
        {
            // Example: from version 10, the three ALTERs run, control falls into case 11 to create
            // the advert table, and oldVersion becomes 12, so no drop follows.
            case 9:
            case 10:
                database.execSQL("ALTER TABLE sync_history ADD COLUMN is_offline INTEGER");
                database.execSQL("ALTER TABLE sync_history ADD COLUMN offline_json TEXT");
                database.execSQL("ALTER TABLE sync_history ADD COLUMN updated_time DATETIME");

            case 11:
                database.execSQL(new StringBuilder("CREATE TABLE tbl_advertise_master(").append("adv_id INTEGER PRIMARY KEY").append(",adv_name TEXT").append(",adv_description TEXT").append(",play_url TEXT").append(",banner_image TEXT").append(",logo_image TEXT").append(",is_banner_cache INTEGER").append(",is_logo_cache INTEGER").append(",created_time DATETIME").append(",updated_time DATETIME").append(")").toString());
                // Marks the migration as complete so that the rebuild check below is skipped.
                oldVersion = 12;

                default: break;
        }

        // Versions without a migration path are rebuilt from scratch
        if (oldVersion != 12)
        {

            database.execSQL("DROP TABLE IF EXISTS user_master");
            database.execSQL("DROP TABLE IF EXISTS Tbl_sample_master");
            database.execSQL("DROP TABLE IF EXISTS tbl_purchase_items");
            database.execSQL("DROP TABLE IF EXISTS sync_history");
            database.execSQL("DROP TABLE IF EXISTS tbl_re_edit");
            database.execSQL("DROP TABLE IF EXISTS tbl_advertise_master");
            onCreate(database);
        }

    }
}
