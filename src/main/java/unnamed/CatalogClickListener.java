/*
 * Handles a click on a catalog row. When the holder still has a position and the item has a
 * catalog id, it passes that position and the adapter's list entry there to the adapter's
 * listener, if one is set.
 */
package unnamed;

import android.view.View;

public class CatalogClickListener implements View.OnClickListener {
    public final CatalogAdapter adapter;
    public final CatalogAdapter.CatalogViewHolder holder;
    public final CatalogItem item;

    public CatalogClickListener(CatalogAdapter catalogAdapter, CatalogAdapter.CatalogViewHolder viewHolder, CatalogItem catalogItem) {
        this.adapter = catalogAdapter;
        this.holder = viewHolder;
        this.item = catalogItem;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // getAdapterPosition gives -1 while the row is detached or pending removal, and that value
        // would index catalogList out of range.
        if (this.holder.getAdapterPosition() != -1 && this.item.getCatalogId() != null) {
            StringBuilder message = StringUtils.newBuilder("Collection Name : ");
            message.append(this.item.getName());
            message.append("Collection Id : ");
            message.append(this.item.getCatalogId());
            message.toString();
            OnItemClickListener catalogLoadCallback = this.adapter.clickListener;
            if (catalogLoadCallback != null) {
                // Reads the entry at the current position rather than the captured item, so after
                // a reorder the two can differ.
                catalogLoadCallback.onItemClick(this.holder.getAdapterPosition(), this.adapter.catalogList.get(this.holder.getAdapterPosition()));
            }
        }
    }
}
