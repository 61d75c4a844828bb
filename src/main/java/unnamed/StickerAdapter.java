/*
 * Binds StickerImage items to card_sticker cells. Each cell loads its compressed thumbnail with a
 * spinner, shows a pro label on paid stickers for non-pro users, and gets a click listener. A
 * cell's image is cleared when it is recycled.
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

public class StickerAdapter extends RecyclerView.Adapter {

    public StickerEditorListener listener;
    public OnItemClickListener clickListener;
    public ArrayList<StickerImage> stickers;
    public ImageLoader imageLoader;
    public boolean isProUser;

    public StickerAdapter(Context context, ImageLoader imageLoader, ArrayList<StickerImage> stickerList) {
        stickers = new ArrayList<>();
        this.imageLoader = imageLoader;

        stickers.clear();
        // The adapter keeps the caller's list itself, and the empty list made above is dropped.
        stickers = stickerList;
        stickerList.size();
    }

    @Override
    public int getItemCount() {

        return stickers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        StickerViewHolder viewHolder = (StickerViewHolder) holder;
        StickerImage background = stickers.get(position);
        String thumb = null;

        // A null or empty compressed path leaves thumb null, so the spinner is hidden and no load
        // starts.
        if (background.getCompressedImg() != null && background.getCompressedImg().length() > 0) {
            thumb = background.getCompressedImg();
        }

        if (thumb != null) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            imageLoader.loadImage(viewHolder.thumbnail, thumb, new StickerImageLoadListener(this, viewHolder), false);
        } else {
            viewHolder.progressBar.setVisibility(View.GONE);
        }

        // getIsFree 1 means free. Any other value, such as 0, shows the label unless isProUser is
        // true.
        if (!isProUser && background.getIsFree() != 1) {
            viewHolder.proLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.proLabel.setVisibility(View.GONE);
        }

       // A fresh listener replaces the old one on every bind of a reused cell.
       viewHolder.itemView.setOnClickListener(new StickerItemClickListener(this, viewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null parent, so the root layout params from card_sticker are not
        // applied.
        View view=  LayoutInflater.from(parent.getContext()).inflate(R.layout.card_sticker,null);
        StickerViewHolder viewHolder = new StickerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        StickerViewHolder viewHolder = (StickerViewHolder) holder;

        if (imageLoader != null) {
            imageLoader.clear(viewHolder.thumbnail);
        }
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public ProgressBar progressBar;
        public ImageView proLabel;

        public StickerViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.stickerThumb);
            progressBar = this.itemView.findViewById(R.id.progressBar);
            proLabel = this.itemView.findViewById(R.id.proLabel);
        }
    }
}
