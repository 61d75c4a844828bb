/*
 * Adapter for a grid of picked photos that records each pick by path with a per-path count and
 * shows that count as a badge over a darkened cell. selectPhoto first checks the summed count
 * against maxPhotoCount, then bumps or adds the path's entry and refreshes the badge, and finally
 * hands the path through the listener to the first unfilled image sticker of the hosting picker
 * activity. updateBadge and hasReachedLimit are the helpers it shares; each cell gets its
 * ImageView when its holder is created.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.obgallarylib.activity.PhotoPickerActivity;
import com.alrebex.pregnancyphotoeditor.ui.obgallarylib.widget.SquareRelativeLayout;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

/**
 * PhotoPickerActivity, recycler view adapter.
 */
public class PhotoPickerAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder>  {

    public final LayoutInflater inflater;
    public RecyclerView recyclerView;
    public Context context;
    public PhotoSelectionListener listener;
    public int requestedCount;
    /**
     * Compared with the sum of all pick counts, not the number of distinct paths, so with the
     * default 1 a single pick reaches the limit. It is also formatted into the limit message.
     */
    public int maxPhotoCount = 1;
    public ImageLoader imageLoader;
    public final int itemSize;
    /**
     * One entry per distinct path; picking a path again raises that entry's count instead of
     * adding a second entry.
     */
    public ArrayList<SelectedItem> selectedItems;

    public interface PhotoSelectionListener {

    }

    public PhotoPickerAdapter(Context context, Cursor cursor, int requestedCount, int columnCount) {
        super(context, null);
        inflater = LayoutInflater.from(context);
        // Cell width is the x of DisplayConfig.screenSize divided by the column count, e.g. 1080 /
        // 3 = 360; this is integer division, so a column count of 0 throws ArithmeticException.
        itemSize = DisplayConfig.screenSize.x / columnCount;
        selectedItems = new ArrayList<>();
        this.requestedCount = requestedCount;
        this.context = context;
        this.imageLoader = new ImageLoader(context.getApplicationContext());
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        public SquareRelativeLayout photoCell;
        public ProgressBar progressBar;

        public PhotoViewHolder(View view) {
            super(view);
            photoCell = view.findViewById(R.id.photo_cell);
            progressBar = view.findViewById(R.id.progressbar);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = inflater.inflate(R.layout.obgallerylib_picker_photo_item, viewGroup, false);
        // Any failure while attaching the CENTER_CROP image view is printed, and the holder is
        // still returned, so that cell may lack its photo view.
        try {
            SquareRelativeLayout cell = itemView.findViewById(R.id.photo_cell);
            ImageView photoView = new ImageView(context);
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setPhotoView(photoView);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return new PhotoViewHolder(itemView);
    }


    public final boolean hasReachedLimit() {
        int selectedCount = 0;
        // Sums the counts, so two entries with counts 1 and 2 give 3.
        for (SelectedItem item :  selectedItems) {
            selectedCount += item.count;
        }
        return selectedCount >= maxPhotoCount;
    }

    public final void updateBadge(SquareRelativeLayout view, int selectedCount) {
        view.countView.setText(String.valueOf(selectedCount));
        // Zero hides the badge and overlay and removes the tint; any other value shows both and
        // multiplies the photo with dark gray.
        if (selectedCount == 0) {
            view.countView.setVisibility(View.GONE);
            view.photoView.clearColorFilter();
            view.selectedOverlay.setVisibility(View.GONE);
        } else {
            view.countView.setVisibility(View.VISIBLE);
            view.photoView.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
            view.selectedOverlay.setVisibility(View.VISIBLE);
        }
    }

    public static void selectPhoto(PhotoPickerAdapter adapter, SquareRelativeLayout view, PhotoEvent photo) {
        adapter.hasReachedLimit();
        boolean maxSelected = adapter.hasReachedLimit();
        boolean selected = false;
        // The pick is refused only when the limit is reached and there is both a view and a valid
        // context to show the message on; if either is missing, the pick goes ahead.
        if (maxSelected && view != null && ActivityUtils.isActivityValid(adapter.adapterContext)) {
            Snackbar.make(
                    view,
                    adapter.adapterContext.getResources()
                            .getString(R.string.obgallerylib_error_maximun_nine_photos, adapter.maxPhotoCount),
                    Snackbar.LENGTH_LONG)
                    .show();
            return;
        }
        for (SelectedItem item : adapter.selectedItems) {
            // Paths are compared with equals, so the same file picked twice ends up as count 2 on
            // one entry, and the badge shows 2.
            if (item.path.equals(photo.path)) {
                item.count++;
                selected = true;
                adapter.updateBadge(view, item.count);
                break;
            }
        }
        if (!selected) {
            SelectedItem selectedItem = new SelectedItem(photo.path, 1);
            adapter.selectedItems.add(selectedItem);
            adapter.updateBadge(view, 1);
        }
        if (adapter.listener != null) {
            String path = photo.path;
            // The listener must be a PhotoPickerActivity.PhotoPickerCallback; any other
            // implementation fails this cast.
            PhotoPickerActivity activity = ((PhotoPickerActivity.PhotoPickerCallback) adapter.listener).activity;
            ArrayList<ImageStickerItem> stickers = activity.imageStickers;
            if (stickers != null) {
                // put the picked photo into the first sticker that has no image yet
                for (ImageStickerItem sticker : stickers) {
                    sticker.isModified();
                    // Only the first sticker without an image receives the path. If every sticker
                    // is already modified, none is filled, yet the stickers are still re-added
                    // from selectedJson below.
                    if (!sticker.isModified()) {
                        sticker.setImageStickerImage(path);
                        sticker.setModified(true);
                        break;
                    }
                }
                activity.addImageStickers(activity.selectedJson);
            }
        }
    }

}
