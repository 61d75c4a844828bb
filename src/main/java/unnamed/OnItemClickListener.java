package unnamed;

import android.view.View;

/**
 * Item callback of the catalog and list adapters (also known as OnCatalogItemClickListener): a
 * click on a view, on an item with a text (an image path or a name) or with its model object, and
 * a checked state.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemClick(int position, String text);

    void onItemClick(int position, Object object);

    /**
     * The Boolean is boxed, so null can arrive; unboxing it without a check throws.
     */
    void onItemChecked(int position, Boolean checked);
}
