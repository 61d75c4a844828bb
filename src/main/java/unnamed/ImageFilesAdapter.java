/*
 * Binds a list of image files to a RecyclerView, where a null entry shows as an "add new" card and
 * every other entry as a thumbnail card. Thumbnails load through the shared ImageLoader with a
 * Glide RequestListener that hides the card's progress bar once loading ends, and onViewRecycled
 * clears that load when a holder is reused. Taps, long presses and add-card taps go to
 * itemListener, which may be null; each handler checks it when the event happens, not at bind
 * time.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageFilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the caller's list in the constructor rather than copied, so the adapter and the
     * caller work on the same list object.
     */
    public List<File> files = new ArrayList<>();
    public OnItemClickListener itemListener;
    public StickerEditorListener viewListener;
    public ImageLoader imageLoader;

    public ImageFilesAdapter(Context context, ImageLoader imageLoader, List<File> images) {
        this.imageLoader = imageLoader;
        // This clear empties the fresh ArrayList just before it is replaced, so the caller's list
        // is left untouched.
        files.clear();
        this.files = images;

        int count = files.size();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * A null entry gives type 1, which onCreateViewHolder turns into the add-new card; any file
     * gives type 0 and the image card.
     */
    @Override
    public int getItemViewType(int position) {
        File data = files.get(position);
        return data == null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = StringUtils.inflate(parent, R.layout.card_my_art, parent, false);
            return new ImageViewHolder(view);
        } else {
            View view = StringUtils.inflate(parent, R.layout.card_add_new, parent, false);
            return new AddNewViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only non-null entries get type 0 and so an ImageViewHolder, which is why data needs no
        // null check here.
        if (holder instanceof ImageViewHolder) {
            final ImageViewHolder imageHolder = (ImageViewHolder) holder;

            File data = files.get(position);
            String filepath = null;
            if (data.getAbsolutePath() != null && data.getAbsolutePath().length() > 0) {
                filepath = data.getAbsolutePath();
            }
            if (filepath != null) {

                // Shown before each load; both listener callbacks hide it, so it stays visible
                // only while a load is pending.
                imageHolder.loadingBar.setVisibility(View.VISIBLE);

                // Returning false from both callbacks lets Glide go on to put the image or the
                // error state on the target itself.
                final  RequestListener listener = new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e,
                                                Object model, Target target,
                            boolean isFirstResource) {
                        imageHolder.loadingBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource,
                                                   Object model, Target target,
                            DataSource dataSource,
                            boolean isFirstResource) {
                        Drawable drawable = (Drawable) resource;
                        imageHolder.loadingBar.setVisibility(View.GONE);
                        return false;
                    }
                };
                imageLoader.loadImage(imageHolder.thumbnail, FilePathUtils.toFileUri(filepath), listener, false);
            } else {
                imageHolder.loadingBar.setVisibility(View.GONE);
            }

            imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        // The position is read at click time rather than captured at bind time
                        // because rows can shift after binding; NO_POSITION means the row is being
                        // removed, so the click is dropped.
                        if (imageHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {

                            File data = files.get(imageHolder.getAdapterPosition());
                            String filepath = data.getAbsolutePath();
                            itemListener.onItemClick(imageHolder.getAdapterPosition(),
                                    FilePathUtils.toFileUri(filepath));
                        }
                    }
                }
            });

            imageHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemListener != null) {
                        if (imageHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            itemListener.onItemChecked(imageHolder.getAdapterPosition(), true);
                        }
                    }
                    // Returning true consumes the long press so the plain click listener does not
                    // fire as well.
                    return true;
                }
            });

        } else if (holder instanceof AddNewViewHolder) {
            final AddNewViewHolder addHolder = (AddNewViewHolder) holder;
            addHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        // This overload passes the card view and 0, unlike the image card path,
                        // which passes a position and a file Uri.
                        itemListener.onItemClick(addHolder.addButton, 0);
                    }
                }
            });
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            // Clears the thumbnail's load so a reused holder does not receive or keep the image of
            // the row it showed before.
            imageLoader.clear(imageHolder.thumbnail);
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ProgressBar loadingBar;

        public ImageViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.stickerThumb);
            loadingBar = itemView.findViewById(R.id.progressBar);
        }
    }

    public class AddNewViewHolder extends RecyclerView.ViewHolder {
        public CardView addButton;

        public AddNewViewHolder(View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.btnAddNew);
        }
    }
}
