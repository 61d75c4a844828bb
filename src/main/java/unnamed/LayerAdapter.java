package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's layers list: one row per sticker of the canvas, the top-most layer first, with a
 * preview, a name, a show/hide and a lock button, and a handle to drag the row to another place.
 * stickers holds the canvas's own Sticker objects.
 */
public class LayerAdapter extends RecyclerView.Adapter<LayerAdapter.StickerViewHolder> {

    /** Told when a row is tapped (select that layer) and when a row was dragged to another place. */
    public interface StickerActionListener {
        void onLayerSelected(int position, Sticker sticker);

        void onLayerMoved(int fromPosition, int toPosition);
    }

    /** Told when the drag handle of a row is pressed. */
    public interface StickerDragListener {
        void onTouchDown(StickerViewHolder holder);
    }

    public final Context context;
    /**
     * Reverse of the canvas order: index 0 is the top-most sticker.
     */
    public final List<Sticker> stickers = new ArrayList<>();
    public StickerActionListener listener;
    public StickerActionListener actionListener;
    public StickerDragListener clickListener;
    /**
     * The row whose sticker id equals this is highlighted.
     */
    public int selectedId;

    public LayerAdapter(Context context) {
        this.context = context;
    }

    /** Shows the canvas's stickers, the last drawn (top-most) first. */
    public void setStickers(List<Sticker> canvasStickers) {
        stickers.clear();
        // Copied back to front, e.g. canvas [a, b, c] becomes rows [c, b, a]; an empty canvas
        // clears all rows.
        for (int i = canvasStickers.size() - 1; i >= 0; i--) {
            stickers.add(canvasStickers.get(i));
        }
        notifyDataSetChanged();
    }

    /** Moves a row; the listener applies the same move to the canvas. */
    public void moveItem(int from, int to) {
        // A move to the same place or outside the list is ignored, so neither the rows nor the
        // canvas change.
        if (from == to || from < 0 || to < 0 || from >= stickers.size() || to >= stickers.size()) {
            return;
        }
        // Remove, then insert at the target index, e.g. 0 to 2 in [a, b, c] gives [b, c, a], which
        // matches notifyItemMoved.
        stickers.add(to, stickers.remove(from));
        notifyItemMoved(from, to);
        if (actionListener != null) {
            // The listener gets list positions after the list has changed; it maps them to canvas
            // order.
            actionListener.onLayerMoved(from, to);
        }
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layer, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StickerViewHolder holder, int position) {
        final Sticker sticker = stickers.get(position);
        if (sticker instanceof TextSticker) {
            holder.nameView.setText(context.getString(R.string.editor_layer_text, ((TextSticker) sticker).text));
        } else {
            holder.nameView.setText(context.getString(R.string.editor_layer_image, sticker.id));
        }
        holder.previewView.setImageBitmap(preview(sticker));
        holder.itemView.setSelected(sticker.id == selectedId);
        // A translucent ARGB colour marks the selected row; 0 clears a highlight left on a
        // recycled row.
        holder.itemView.setBackgroundColor(sticker.id == selectedId ? 0x332196F3 : 0);
        holder.visibilityIcon.setImageResource(sticker.isVisible ? R.drawable.ic_editor_eye_open : R.drawable.ic_editor_eye_close);
        holder.lockIcon.setImageResource(sticker.locked ? R.drawable.ic_editor_lock : R.drawable.ic_editor_unlock);
        // Click and touch listeners are rebuilt on every bind because a recycled holder now shows
        // another sticker.
        holder.visibilityIcon.setOnClickListener(new LayerVisibilityClickListener(this, sticker, holder));
        holder.lockIcon.setOnClickListener(new StickerLockClickListener(this, sticker, holder));
        holder.dragHandle.setOnTouchListener(new TouchDownListener(this, holder));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, as drags may have moved the row since it was
                // bound; NO_POSITION means a pending layout.
                int pos = holder.getAdapterPosition();
                if (actionListener != null && pos != RecyclerView.NO_POSITION) {
                    actionListener.onLayerSelected(pos, stickers.get(pos));
                }
            }
        });
    }

    /** A small picture of the sticker, drawn with its own colours but without its matrix. */
    public static Bitmap preview(Sticker sticker) {
        // A new 64 px bitmap is made on every bind.
        int size = 64;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Fits the longer side into 64 px, e.g. a 200x100 sticker gets scale 0.32 and is drawn
        // 64x32, shifted 16 px down to centre it.
        float scale = Math.min(size / (float) sticker.getWidth(), size / (float) sticker.getHeight());
        Canvas canvas = new Canvas(bitmap);
        canvas.translate((size - sticker.getWidth() * scale) / 2f, (size - sticker.getHeight() * scale) / 2f);
        canvas.scale(scale, scale);
        sticker.draw(canvas);
        return bitmap;
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView previewView;
        public final TextView nameView;
        public final ImageView visibilityIcon;
        public final ImageView lockIcon;
        public final View dragHandle;

        public StickerViewHolder(View itemView) {
            super(itemView);
            previewView = itemView.findViewById(R.id.imgLayer);
            nameView = itemView.findViewById(R.id.txtLayerName);
            visibilityIcon = itemView.findViewById(R.id.btnLayerVisibility);
            lockIcon = itemView.findViewById(R.id.btnLayerLock);
            dragHandle = itemView.findViewById(R.id.btnLayerDrag);
        }
    }
}
