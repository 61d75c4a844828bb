package unnamed;

/**
 * Joins the layers list to the editor: a tapped row selects its sticker on the canvas, a dragged
 * row moves its sticker in the drawing order, and pressing a row's handle starts the drag.
 */
public class LayerListListener implements LayerAdapter.StickerActionListener, LayerAdapter.StickerDragListener {
    public final StickerEditorFragment fragment;

    public LayerListListener(StickerEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayerSelected(int position, Sticker sticker) {
        // Hidden stickers are not selected from the list.
        if (fragment.stickerView != null && sticker.isVisible) {
            fragment.stickerView.select(sticker);
        }
    }

    @Override
    public void onLayerMoved(int fromPosition, int toPosition) {
        if (fragment.stickerView != null) {
            // The list shows the top-most layer first, the canvas draws it last.
            int last = fragment.stickerView.getAllSticker().size() - 1;
            // Mirrors the indices, e.g. with 3 stickers last is 2, so a list move 0 to 2 becomes a
            // canvas move 2 to 0.
            fragment.stickerView.moveSticker(last - fromPosition, last - toPosition);
            // Reordering counts as an edit of the design.
            fragment.isModified = true;
        }
    }

    @Override
    public void onTouchDown(LayerAdapter.StickerViewHolder holder) {
        // Without a touch helper, pressing the handle starts no drag.
        if (fragment.layerTouchHelper != null) {
            fragment.layerTouchHelper.startDrag(holder);
        }
    }
}
