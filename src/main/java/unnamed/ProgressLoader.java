/*
 * RecyclerView adapter over a list of StickerImage. Binding sets the lock icon, shows the progress
 * bar and asks imageLoader to load the compressed image with an ImageProgressListener tied to the
 * holder. The click listener reads itemClickListener at tap time, so it may be assigned after
 * binding. The caller sets isFree and itemClickListener after construction.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;

import java.util.ArrayList;

/**
 * Grid of one background catalog's images. Each cell shows a progress bar until its image has
 * loaded or failed, and a lock on items that are neither free nor in a free catalog. A tap hands
 * the image id and its url to itemClickListener.
 */
public class ProgressLoader extends RecyclerView.Adapter<ProgressLoader.ProgressHolder> {
    public final Context context;
    public ImageLoader imageLoader;
    public final ArrayList<StickerImage> imageList;
    public boolean isFree;
    public OnItemClickListener itemClickListener;

    public ProgressLoader(Context context, ImageLoader imageLoader, ArrayList<StickerImage> imageList) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.imageList = imageList;
    }

    @Override
    public ProgressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bg_card_img, parent, false));
    }

    @Override
    public void onBindViewHolder(final ProgressHolder holder, int position) {
        final StickerImage image = imageList.get(position);
        // Example: a free catalog (isFree true) is never locked. Otherwise getIsFree of null or 0
        // locks, and only 1 unlocks. The null check comes first because comparing the Integer with
        // 1 unboxes it.
        boolean locked = !isFree && (image.getIsFree() == null || image.getIsFree() != 1);
        holder.lockIcon.setVisibility(locked ? View.VISIBLE : View.GONE);
        // Reset on every bind because holders are recycled. Without an imageLoader the bar stays
        // visible.
        holder.progressBar.setVisibility(View.VISIBLE);
        if (imageLoader != null) {
            imageLoader.loadImage(holder.imageView, image.getCompressedImg(), new ImageProgressListener(this, holder));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Uses the image captured at bind time, so the id and url belong to the tapped
                    // cell.
                    itemClickListener.onItemClick(image.getImgId(), image.getCompressedImg());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public static class ProgressHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final ImageView lockIcon;
        public final ProgressBar progressBar;

        public ProgressHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgBg);
            lockIcon = itemView.findViewById(R.id.imgLock);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
