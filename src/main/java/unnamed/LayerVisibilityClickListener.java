package unnamed;

import android.view.View;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.view.sticker.StickerView;

/**
 * Toggles visibility of one layer row and mirrors the change onto the matching sticker in the
 * editor canvas.
 */
public class LayerVisibilityClickListener implements View.OnClickListener {
        public final StickerAdapter2.StickerViewHolder viewHolder;
        public final Sticker sticker;
        public final StickerAdapter2 adapter;

        public LayerVisibilityClickListener(StickerAdapter2 adapter, Sticker sticker, StickerAdapter2.StickerViewHolder holder) {
            this.adapter = adapter;
            this.sticker = sticker;
            this.viewHolder = holder;
        }

        @Override
        public void onClick(View v) {
            boolean isLocked = sticker.locked;
            // -1 is RecyclerView.NO_POSITION, meaning the row is being removed or rebound; the
            // click is ignored then.
            if (adapter.actionListener != null && viewHolder.getAdapterPosition() != -1) {
                // Toggle visibility
                boolean isVisible = !sticker.isVisible;
                sticker.isVisible = isVisible;
                viewHolder.visibilityIcon.setImageResource(isVisible ? R.drawable.ic_editor_eye_open : R.drawable.ic_editor_eye_close);
                StickerAdapter2.StickerActionListener listener = adapter.actionListener;
                viewHolder.getAdapterPosition();
                // Reads the sticker at the holder's current position, which can differ from the
                // sticker captured when the row was bound.
                Sticker clickedSticker = adapter.stickers.get(viewHolder.getAdapterPosition());
                StickerEditor actualListener = null;
                if (listener != null) {
                    actualListener = (StickerEditor) listener;
                } else {
                    throw null;
                }

                clickedSticker.toString();
                StickerEditorFragment fragment = actualListener.fragment;
                StickerView stickerView = fragment.stickerView;
                if (stickerView != null) {
                    for (Sticker s : stickerView.getAllSticker()) {
                        // Matches by id, because the canvas holds its own Sticker instances
                        // separate from the adapter's list.
                        if (s.id == clickedSticker.id) {
                            s.isVisible = clickedSticker.isVisible;
                            fragment.stickerView.setStickerVisibility(s);
                            break;
                        }
                    }

                    Sticker selected = fragment.selectedSticker;
                    // A hidden layer that is still selected would leave its edit panel open, so
                    // the panel is closed.
                    if (selected != null && selected.id == clickedSticker.id) {
                        fragment.hidePanel();
                    }
                }

                boolean isLockedAfter = sticker.locked;
            }
        }
    }
