package unnamed;

import android.os.Bundle;

/**
 * The "Color" page of the sticker panel: the sticker colour list of ColorPickerPanel, given the
 * panel's listener. refresh() marks the sticker's present colour again.
 */
public class StickerColorFragment extends ColorPickerPanel {
    public StickerEditorListener actionHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An editorListener set before onCreate is kept; the base listener is the fallback.
        if (editorListener == null) {
            editorListener = listener;
        }
    }

    public void refresh() {
        if (adapter != null) {
            // Every row is redrawn, so the mark also leaves the old colour.
            adapter.selectColor(FontStateHolder.stickerColor);
            adapter.notifyDataSetChanged();
        }
    }
}
