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
 * The list of MyDesignImageListFragment: a null entry (always first) is the list's header; each
 * design is a row with its preview (a placeholder when the preview was not generated) and its size.
 * A tap on a row goes to callback with the design.
 */
public class DesignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final ImageLoader imageLoader;
    public final ArrayList<DesignJson> designs;
    /**
     * Set after construction; taps do nothing while it is null.
     */
    public DesignAdapterCallback callback;

    public DesignAdapter(Activity activity, ImageLoader imageLoader, ArrayList<DesignJson> designs) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.designs = designs;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header (the null entry) and type 0 a design row; onCreateViewHolder relies
        // on the same numbers.
        return designs.get(position) == null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.card_my_design_header, parent, false)) {
            };
        }
        return new DesignHolder(inflater.inflate(R.layout.card_my_design, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row has nothing to bind.
        if (!(holder instanceof DesignHolder)) {
            return;
        }
        final DesignHolder designHolder = (DesignHolder) holder;
        DesignJson design = designs.get(position);
        // Sizes are rounded for display, e.g. 1080.4 by 1920.6 shows as "1080 x 1921".
        designHolder.sizeText.setText(Math.round(design.getWidth()) + " x " + Math.round(design.getHeight()));
        // The placeholder is set whenever no preview is loaded, so a recycled row never keeps
        // another design's image.
        if (design.getPreviewOriginal() && design.getSampleImg() != null && !design.getSampleImg().isEmpty()) {
            imageLoader.loadImage(designHolder.preview, design.getSampleImg(), null);
        } else {
            designHolder.preview.setImageResource(R.drawable.app_img_loader);
        }
        designHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because the row may have moved since it was
                // bound; NO_POSITION means it is being removed.
                int at = designHolder.getAdapterPosition();
                if (callback != null && at != RecyclerView.NO_POSITION) {
                    callback.onItemClick(at, designs.get(at));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return designs.size();
    }

    public static class DesignHolder extends RecyclerView.ViewHolder {
        public final ImageView preview;
        public final TextView sizeText;

        public DesignHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.imgDesign);
            sizeText = itemView.findViewById(R.id.txtDesignSize);
        }
    }
}
