/*
 * Binds each DesignJson in the shared items list to a card_saved_draft row. A row shows the
 * rounded width x height, the sample image through imageLoader (or the loader drawable when there
 * is none) and two click handlers. Row taps call onItemClick(position, design) and delete taps
 * call onItemClick(view, position) on itemClickListener, which the owner sets after construction.
 * The adapter never changes items itself.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;

import java.util.ArrayList;

/**
 * The saved drafts list of SavedDraftFragment: one row per draft with its preview (the sample
 * image when it has one), its size, and a delete button. A tap on the row or on delete goes to
 * itemClickListener.
 */
public class SavedDraftAdapter extends RecyclerView.Adapter<SavedDraftAdapter.DraftHolder> {
    public final Activity activity;
    public final ImageLoader imageLoader;
    /**
     * Held by reference, not copied: the owner's changes show here once the owner notifies the
     * adapter.
     */
    public final ArrayList<DesignJson> items;
    /**
     * Null until set; while it is null, all clicks are ignored.
     */
    public OnItemClickListener itemClickListener;

    public SavedDraftAdapter(Activity activity, ImageLoader imageLoader, ArrayList<DesignJson> items) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.items = items;
    }

    @Override
    public DraftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DraftHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_saved_draft, parent, false));
    }

    @Override
    public void onBindViewHolder(final DraftHolder holder, int position) {
        final DesignJson design = items.get(position);
        // Sizes are rounded, so a draft of 1080.4 by 1920.6 shows "1080 x 1921".
        holder.sizeText.setText(Math.round(design.getWidth()) + " x " + Math.round(design.getHeight()));
        if (design.getSampleImg() != null && !design.getSampleImg().isEmpty()) {
            imageLoader.loadImage(holder.preview, design.getSampleImg(), null);
        } else {
            // Set explicitly so that a recycled holder does not keep the previous draft's preview.
            holder.preview.setImageResource(R.drawable.app_img_loader);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, so a row moved by an
                // earlier insert or removal reports its current place; NO_POSITION, during a
                // removal or before layout, drops the click.
                if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(holder.getAdapterPosition(), items.get(holder.getAdapterPosition()));
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // Only the view and the position are passed; the listener looks the draft up
                    // in its own list by that position.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class DraftHolder extends RecyclerView.ViewHolder {
        public final ImageView preview;
        public final TextView sizeText;
        /**
         * A plain View, so the delete control may be any view type in the layout.
         */
        public final View deleteButton;

        public DraftHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.imgDraft);
            sizeText = itemView.findViewById(R.id.txtDraftSize);
            deleteButton = itemView.findViewById(R.id.btnDeleteDraft);
        }
    }
}
