/*
 * Applies a tapped font to the editor. It stores the name in FontSettings.selectedFontName and
 * marks the editor as edited. When the current sticker is a TextSticker, it also sets that
 * sticker's paint typeface and font name, lays it out again, redraws and reports change code 11.
 * The row is then highlighted and its position stored as the adapter's selectedPosition.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;

public class FontItemClickListener implements View.OnClickListener {
    public final FontListFragment.FontAdapter adapter;
    public final FontListFragment.FontAdapter.FontViewHolder viewHolder;

    public FontItemClickListener(FontListFragment.FontAdapter adapter, FontListFragment.FontAdapter.FontViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.host.editorListener != null) {
            // NO_POSITION means the row is no longer bound to an adapter position, so the tap does
            // nothing.
            if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                StickerEditorListener listener = adapter.host.editorListener;
                viewHolder.getAdapterPosition();
                String fontName = adapter.items.get(viewHolder.getAdapterPosition()).fontName;
                Typeface typeface = adapter.items.get(viewHolder.getAdapterPosition()).typeface;
                // editorListener must be a StickerEditorFragment here, or the cast throws.
                StickerEditorFragment editor = (StickerEditorFragment) listener;
                FontSettings.selectedFontName = fontName;
                editor.isEdited = true;
                // A failure while changing the sticker is printed and ignored, and the row is
                // still highlighted and selected.
                try {
                    Sticker currentSticker = editor.stickerView.getCurrentSticker();
                    if (currentSticker != null && currentSticker instanceof TextSticker) {
                        TextSticker textSticker = (TextSticker) currentSticker;
                        textSticker.textPaint.setTypeface(typeface);
                        textSticker.fontName = fontName;
                        ((TextSticker) currentSticker).refreshLayout();
                        editor.stickerView.postInvalidate();
                        editor.onStickerChanged(11, currentSticker);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                viewHolder.nameView.setTextColor(ContextCompat.getColor(adapter.context, R.color.colorAccent));
                adapter.selectedPosition = viewHolder.getAdapterPosition();
                // Every row is bound again, so all rows see the new selectedPosition.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
