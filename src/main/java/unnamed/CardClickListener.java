/*
 * Handles a tap on a color card in the picker list. It first finds the tapped row's position and
 * repaints the previously selected row's border with the adapter's default color. It then reports
 * the position and color to the adapter's listener and paints the tapped row's border with the
 * selected color. The adapter holds the selection state (selectedIndex, lastSelectedView) that
 * each click reads and updates.
 */
package unnamed;

import android.view.View;

public class CardClickListener implements View.OnClickListener {
    public final ColorPickerAdapter adapter;
    public final ColorPickerAdapter.ColorViewHolder holder;

    public CardClickListener(ColorPickerAdapter adapter, ColorPickerAdapter.ColorViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The layout position also indexes adapter.colors below, so the clicked view must be a
        // direct child of the RecyclerView.
        int current = adapter.recyclerView.getChildLayoutPosition(view);
        // Returns null when the previously selected row is not currently laid out, for example
        // after scrolling off screen, so its border reset is skipped.
        ColorPickerAdapter.ColorViewHolder lastViewHolder = (ColorPickerAdapter.ColorViewHolder) adapter.recyclerView.findViewHolderForAdapterPosition(adapter.selectedIndex);
        if (lastViewHolder != null) {
            lastViewHolder.borderView.setCardBackgroundColor(adapter.defaultColor);
        }
        if (adapter.lastSelectedView != null) {
            adapter.listener.onColorPicked(current, adapter.colors.get(current).intValue());
            adapter.selectedIndex = current;
            holder.borderView.setCardBackgroundColor(adapter.selectedColor);
        } else {
            adapter.listener.onColorPicked(current, adapter.colors.get(current).intValue());
            adapter.selectedIndex = current;
            holder.borderView.setCardBackgroundColor(adapter.selectedColor);
        }
        // Stored after the pick so that the next click sees a non-null previous view.
        adapter.lastSelectedView = view;
    }
}
