/*
 * Keeps the catalog list by reference, so changes the owner makes to it appear after the owner
 * notifies the adapter. Of the constructor's arguments, only the list, the gradients and the free
 * flag are stored.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;

import java.util.ArrayList;

/**
 * The sticker catalogs of StickerCatalogFragment, one row each: the catalog's name on a gradient
 * (the fragment's list of gradients, by row) and a lock when the catalog is not free and the user
 * has not purchased. A tap goes to clickListener with the row's catalog.
 */
public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.CatalogViewHolder> {
    public final ArrayList<CatalogItem> catalogList;
    public final ArrayList<GradientDrawable> gradients;
    public final boolean isFree;
    /**
     * Set by the owner after construction. Each row's CatalogClickListener is given this adapter,
     * through which the listener is reached.
     */
    public OnItemClickListener clickListener;

    public CatalogAdapter(Context context, ArrayList<CatalogItem> catalogs, ArrayList<GradientDrawable> gradients,
                          boolean isFree, CatalogHelper catalogHelper, ArrayList<Integer> selectedIds) {
        this.catalogList = catalogs;
        this.gradients = gradients;
        this.isFree = isFree;
    }

    @Override
    public int getItemCount() {
        return catalogList.size();
    }

    @Override
    public CatalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_catalog, parent, false);
        return new CatalogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CatalogViewHolder holder, int position) {
        CatalogItem catalog = catalogList.get(position);
        holder.name.setText(catalog.getName());
        // Gradients repeat by row position: with four gradients, row 5 uses gradients.get(1). A
        // null or empty list leaves the layout's own background.
        if (gradients != null && gradients.size() > 0) {
            holder.itemView.setBackground(gradients.get(position % gradients.size()));
        }
        // A row is unlocked when the whole screen is free, the user has purchased, or the
        // catalog's is_free is exactly 1; a null is_free counts as locked, so the lock label
        // shows.
        boolean unlocked = isFree || PurchaseManager.getInstance().isPurchased()
                || (catalog.getIsFree() != null && catalog.getIsFree() == 1);
        holder.proLabel.setVisibility(unlocked ? View.GONE : View.VISIBLE);
        // A new listener is made on each bind because holders are recycled and must point at the
        // catalog they now show.
        holder.itemView.setOnClickListener(new CatalogClickListener(this, holder, catalog));
    }

    public static class CatalogViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final ImageView proLabel;

        public CatalogViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtCatalogName);
            proLabel = itemView.findViewById(R.id.proLabel);
        }
    }
}
