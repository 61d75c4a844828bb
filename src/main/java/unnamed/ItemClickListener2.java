package unnamed;

import android.view.View;

public class ItemClickListener2 implements View.OnClickListener {
    public final StickerAdapter adapter;
    public final StickerAdapter.StickerViewHolder holder;

    public ItemClickListener2(StickerAdapter stickerAdapter, StickerAdapter.StickerViewHolder viewHolder) {
        this.adapter = stickerAdapter;
        this.holder = viewHolder;
    }

    public void onClick(View view) {
        // -1 is RecyclerView.NO_POSITION, which is returned while the holder is unbound or its
        // removal is pending. The position is read again for each field.
        if (this.adapter.clickListener != null && holder.getAdapterPosition() != -1) {
            this.adapter.clickListener.onItemClick(this.adapter.stickers.get(holder.getAdapterPosition()).getImgId().intValue(), this.adapter.stickers.get(holder.getAdapterPosition()).getCompressedImg());
        }
    }
}
