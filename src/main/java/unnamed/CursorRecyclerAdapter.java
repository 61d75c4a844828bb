package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.ui.obgallarylib.widget.SquareRelativeLayout;
import com.bumptech.glide.Priority;

/**
 * RecyclerView adapter over the picker's MediaStore cursor: one item per row, ids from the _id
 * column. The album loader hands each new cursor to swapCursor. Photo rows are bound into the
 * photo cells of PhotoPickerAdapter.
 */
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public Context adapterContext;
    public Cursor cursor;
    public boolean dataValid;
    public int rowIdColumn = -1;

    public CursorRecyclerAdapter(Context context, Cursor cursor) {
        this.adapterContext = context;
        // Set before swapCursor notifies anything; the stable ids come from the _id column.
        setHasStableIds(true);
        swapCursor(cursor);
    }

    /**
     * Replaces the cursor and returns the old one (not closed: the loader owns it).
     */
    public Cursor swapCursor(Cursor newCursor) {
        // For the same cursor nothing changes and null is returned, so a caller never closes the
        // cursor still in use.
        if (newCursor == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;
        cursor = newCursor;
        dataValid = newCursor != null;
        // A cursor without an _id column throws here.
        rowIdColumn = dataValid ? newCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID) : -1;
        notifyDataSetChanged();
        return oldCursor;
    }

    @Override
    public int getItemCount() {
        // With no cursor the list is empty.
        return dataValid ? cursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        if (dataValid && cursor.moveToPosition(position)) {
            return cursor.getLong(rowIdColumn);
        }
        // Rows past the cursor's end get NO_ID.
        return RecyclerView.NO_ID;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Only positions within getItemCount may be bound; any other position throws.
        if (!dataValid || !cursor.moveToPosition(position)) {
            throw new IllegalStateException("no cursor row at position " + position);
        }
        onBindViewHolder(holder, cursor);
    }

    /**
     * Binds the row the cursor stands on: the photo, its pick count and the click that picks it.
     */
    public void onBindViewHolder(VH holder, Cursor row) {
        // Only a PhotoPickerAdapter can use this binding; any other subclass fails the cast.
        final PhotoPickerAdapter adapter = (PhotoPickerAdapter) this;
        final PhotoPickerAdapter.PhotoViewHolder photoHolder = (PhotoPickerAdapter.PhotoViewHolder) holder;
        final SquareRelativeLayout cell = photoHolder.photoCell;
        final PhotoEvent photo = PhotoEvent.fromCursor(row);
        int count = 0;
        // If a path is listed more than once, the last match's count wins; the count is 0 when the
        // photo was never picked.
        for (SelectedItem item : adapter.selectedItems) {
            if (item.path.equals(photo.path)) {
                count = item.count;
            }
        }
        adapter.updateBadge(cell, count);
        if (photoHolder.progressBar != null) {
            // Shown before loading; ProgressLoadListener gets the holder so it can follow the
            // load.
            photoHolder.progressBar.setVisibility(View.VISIBLE);
        }
        adapter.imageLoader.loadImageSized(cell.photoView, photo.path, adapter.itemSize, adapter.itemSize,
                new ProgressLoadListener(adapter, photoHolder), null, Priority.NORMAL);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The photo taken at bind time is the one picked, even if the cursor has moved
                // since.
                PhotoPickerAdapter.selectPhoto(adapter, cell, photo);
            }
        });
    }
}
