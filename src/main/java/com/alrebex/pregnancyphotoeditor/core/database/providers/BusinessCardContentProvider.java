package com.alrebex.pregnancyphotoeditor.core.database.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import unnamed.DbHelper;
import unnamed.DbTable;

/**
 * The app's content provider over the tables of DbHelper's database: one directory URI per table
 * of DbTable, "content://" + AUTHORITY + "/" + table name.
 */
public class BusinessCardContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.alrebex.pregnancyphotoeditor.provider";
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    /** Saved designs kept for re-editing (tbl_re_edit). */
    public static final Uri CONTENT_URI = tableUri(DbTable.RE_EDIT);
    /** Designs (templates) synced from the catalog server (Tbl_sample_master). */
    public static final Uri CARD_JSON_URI = tableUri(DbTable.SAMPLE);
    /**
     * Second name for the same sample table URI as CARD_JSON_URI.
     */
    public static final Uri JSON_LIST_URI = CARD_JSON_URI;
    /** Synced catalogs with their last sync time (sync_history). */
    public static final Uri SYNC_CATALOG_URI = tableUri(DbTable.SYNC);
    /**
     * Second name for the same sync table URI as SYNC_CATALOG_URI.
     */
    public static final Uri SYNC_STATUS_URI = SYNC_CATALOG_URI;
    /** Catalogs unlocked by the user (tbl_purchase_items). */
    public static final Uri PURCHASE_ITEM_URI = tableUri(DbTable.PURCHASE_ITEM);

    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Each table registers only its directory path under its own uriCode. tableOf returns the
        // first table with a matching code, so codes must be distinct.
        for (DbTable table : DbTable.values()) {
            uriMatcher.addURI(AUTHORITY, table.uriBasePath, table.uriCode);
        }
    }

    public static Uri tableUri(DbTable table) {
        return Uri.withAppendedPath(BASE_URI, table.uriBasePath);
    }

    /**
     * A URI that no table registered matches as NO_MATCH (-1) and ends in the exception, as long
     * as no DbTable uses -1 as its code.
     */
    public static DbTable tableOf(Uri uri) {
        int code = uriMatcher.match(uri);
        for (DbTable table : DbTable.values()) {
            if (table.uriCode == code) {
                return table;
            }
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    /**
     * The database itself is opened on first use: BusinessCardApplication initialises DbHelper
     * after providers are created.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Fetched on every call rather than in onCreate, because DbHelper is set up only after
     * providers are created.
     */
    public SQLiteDatabase database() {
        return DbHelper.getInstance().getWritableDatabase();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The cursor observes the requested uri, so it is the caller's uri that must be notified
        // for a requery.
        Cursor cursor = database().query(tableOf(uri).uriBasePath, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return tableOf(uri).contentType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = database().insertOrThrow(tableOf(uri).uriBasePath, null, values);
        // insertOrThrow throws on failure instead of returning -1. Row id 12 gives the table uri
        // followed by "/12".
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database().delete(tableOf(uri).uriBasePath, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database().update(tableOf(uri).uriBasePath, values, selection, selectionArgs);
    }
}
