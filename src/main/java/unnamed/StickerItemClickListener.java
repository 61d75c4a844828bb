package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Click handler of one StickerAdapter item: passes the bound image's id and compressed image to
 * the adapter's clickListener.
 */
public class StickerItemClickListener implements View.OnClickListener {
    public final StickerAdapter adapter;
    public final StickerAdapter.StickerViewHolder holder;

    public StickerItemClickListener(StickerAdapter stickerAdapter, StickerAdapter.StickerViewHolder viewHolder) {
        this.adapter = stickerAdapter;
        this.holder = viewHolder;
    }

    public void onClick(View view) {
        // NO_POSITION is returned while the holder is unbound or its removal is pending. The
        // position is read again for each field.
        if (this.adapter.clickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            // getImgId is unboxed, so an image without img_id throws here.
            this.adapter.clickListener.onItemClick(this.adapter.stickers.get(holder.getAdapterPosition()).getImgId().intValue(), this.adapter.stickers.get(holder.getAdapterPosition()).getCompressedImg());
        }
    }
}
