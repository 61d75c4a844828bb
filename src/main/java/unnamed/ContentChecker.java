package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small queries over the app's content provider: whether a row exists, and the timestamp format
 * that the DATETIME columns hold.
 */
public class ContentChecker {
    public ContentResolver resolver;

    public ContentChecker(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * Tells whether the table behind uri holds a row whose column equals value.
     */
    public boolean exists(Uri uri, String[] projection, String column, long value) {
        // value is bound as an argument, but column goes into the SQL text, so it must be a column
        // name from code.
        Cursor cursor = resolver.query(uri, projection, column + " = ?", new String[]{String.valueOf(value)}, null);
        if (cursor == null) {
            return false;
        }
        try {
            // Closed in finally, so an exception from getCount still releases the cursor.
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Current local time as stored in created/updated columns, e.g. "2024-05-01 13:45:10".
     */
    public static String currentTimestamp() {
        // A new formatter on each call, because a SimpleDateFormat must not be shared across
        // threads. Locale.US keeps ASCII digits whatever the device locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
