/*
 * Toggles the lock flag of a sticker row in the layer list and swaps the row's lock icon to match.
 * It then copies the new state onto the canvas stickers with the same id. Nothing happens when the
 * adapter has no listener or the row has no adapter position.
 */
package unnamed;

import android.view.View;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.view.sticker.StickerView;

public class StickerLockClickListener implements View.OnClickListener {
    public final LayerAdapter adapter;
    public final Sticker sticker;
    public final LayerAdapter.StickerViewHolder holder;

    public StickerLockClickListener(LayerAdapter adapter, Sticker item, LayerAdapter.StickerViewHolder holder) {
        this.adapter = adapter;
        this.sticker = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        boolean oldState = sticker.locked;
        // A position of -1 is RecyclerView.NO_POSITION, which a row being removed or not yet bound
        // reports.
        if (adapter.listener != null && holder.getAdapterPosition() != -1) {
            sticker.locked = !sticker.locked;
            holder.lockIcon.setImageResource(sticker.locked ? R.drawable.ic_editor_lock : R.drawable.ic_editor_unlock);
            // The canvas is updated from the list entry at the row's current position; this
            // matches the toggled state only when that entry is the sticker this listener holds.
            Sticker item = adapter.stickers.get(holder.getAdapterPosition());
            // The cast assumes the listener is a LayerListListener; any other type throws
            // ClassCastException.
            LayerListListener callback = (LayerListListener) adapter.listener;
            StickerView stickerView = callback.fragment.stickerView;
            // Apply the new lock state to the matching stickers on the canvas
            if (stickerView != null) {
                // Every canvas sticker sharing the id receives the state, so duplicates stay in
                // step.
                for (Sticker other : stickerView.getAllSticker()) {
                    if (other.id == item.id) {
                        other.locked = item.locked;
                    }
                }
            }
        }
    }
}
