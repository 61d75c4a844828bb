package unnamed;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.alrebex.pregnancyphotoeditor.ui.obgallarylib.activity.PhotoPickerActivity;

import java.util.ArrayList;

/**
 * The picker's loader session: loads the photos of the album passed as "ARGS_ALBUM" from
 * MediaStore, newest first, into the adapter, and reads back the selection.
 */
public class PickerSessionHolder extends AlbumLoaderCallbacks {

    public static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_MODIFIED
    };

    public PhotoPickerActivity activity;
    public PhotoPickerAdapter adapter;
    public PhotoPickerAdapter.PhotoSelectionListener selectionListener;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // activity must be set before a loader is created, since the loader context comes from it.
        context = activity;
        // args must not be null; a missing album loads every photo, as the recent album does.
        Album album = args.getParcelable("ARGS_ALBUM");
        String selection = null;
        String[] selectionArgs = null;
        // "-1" is the recent album: every photo.
        if (album != null && !"-1".equals(album.id)) {
            selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
            // The album id is bound as a query argument, not pasted into the selection text.
            selectionArgs = new String[]{album.id};
        }
        return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // On reset the adapter gets null, so it stops using the cursor the loader is about to
        // release.
        adapter.swapCursor(null);
    }

    /**
     * The picked paths; a photo picked several times is listed that many times.
     */
    public ArrayList<String> getSelection() {
        ArrayList<String> selection = new ArrayList<>();
        for (SelectedItem item : adapter.selectedItems) {
            // An item with a count of 0 or below adds nothing.
            for (int i = 0; i < item.count; i++) {
                selection.add(item.path);
            }
        }
        return selection;
    }
}
