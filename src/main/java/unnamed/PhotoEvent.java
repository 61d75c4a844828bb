package unnamed;

import android.content.ContentUris;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * One photo row of the picker grid. The path is the photo's content:// uri.
 */
public class PhotoEvent {

    public final String path;

    public PhotoEvent(String path) {
        this.path = path;
    }

    /**
     * Builds the photo at the cursor's current row, from its MediaStore id.
     */
    public static PhotoEvent fromCursor(Cursor cursor) {
        // Throws IllegalArgumentException if the cursor lacks the _ID column. The cursor must
        // already be on a row.
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
        return new PhotoEvent(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString());
    }
}
