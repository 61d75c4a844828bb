/*
 * Handles a tap on a layer row's eye icon. It flips the row sticker's isVisible flag, swaps the
 * icon between the open and closed eye, and pushes the new visibility to the matching sticker on
 * the editor fragment's StickerView. The fragment is reached through the adapter's action
 * listener, which must be a LayerListListener for the cast to succeed. If the changed sticker is
 * the one currently selected in the fragment, its panel is hidden.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.view.sticker.StickerView;

public class LayerVisibilityClickListener implements View.OnClickListener {
        public final LayerAdapter.StickerViewHolder viewHolder;
        public final Sticker sticker;
        public final LayerAdapter adapter;

        public LayerVisibilityClickListener(LayerAdapter adapter, Sticker sticker, LayerAdapter.StickerViewHolder holder) {
            this.adapter = adapter;
            this.sticker = sticker;
            this.viewHolder = holder;
        }

        @Override
        public void onClick(View v) {
            boolean isLocked = sticker.locked;
            // NO_POSITION means the row is being removed or rebound; the click is ignored then.
            if (adapter.actionListener != null && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Toggle visibility
                boolean isVisible = !sticker.isVisible;
                sticker.isVisible = isVisible;
                viewHolder.visibilityIcon.setImageResource(isVisible ? R.drawable.ic_editor_eye_open : R.drawable.ic_editor_eye_close);
                LayerAdapter.StickerActionListener listener = adapter.actionListener;
                viewHolder.getAdapterPosition();
                // Reads the sticker at the row's current position from the adapter list. Its
                // isVisible value is the one copied to the canvas sticker below.
                Sticker clickedSticker = adapter.stickers.get(viewHolder.getAdapterPosition());
                LayerListListener actualListener = null;
                if (listener != null) {
                    actualListener = (LayerListListener) listener;
                } else {
                    throw null;
                }

                clickedSticker.toString();
                StickerEditorFragment fragment = actualListener.fragment;
                StickerView stickerView = fragment.stickerView;
                if (stickerView != null) {
                    // Matches by id rather than by reference, and the loop stops at the first
                    // match.
                    for (Sticker s : stickerView.getAllSticker()) {
                        if (s.id == clickedSticker.id) {
                            s.isVisible = clickedSticker.isVisible;
                            fragment.stickerView.setStickerVisibility(s);
                            break;
                        }
                    }

                    // Runs on every toggle, whether showing or hiding, whenever the changed
                    // sticker is the selected one.
                    Sticker selected = fragment.selectedSticker;
                    if (selected != null && selected.id == clickedSticker.id) {
                        fragment.hidePanel();
                    }
                }

                boolean isLockedAfter = sticker.locked;
            }
        }
    }
