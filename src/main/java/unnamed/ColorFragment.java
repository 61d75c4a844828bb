package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Colour panel of the selected text: the palette of ColorPickerPanel with the text's colour
 * marked; a tapped colour becomes the text's colour through actionHost, the editor this panel
 * was given.
 */
public class ColorFragment extends ColorPickerPanel {
    public StickerEditorListener actionHost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A host set before the view is created is kept; otherwise editorListener is used.
        if (actionHost == null) {
            actionHost = editorListener;
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Must come after super.onCreateView, which creates adapter. It marks the text's current
        // colour.
        adapter.selectColor(FontStateHolder.color);
        return view;
    }

    @Override
    public ColorPickerAdapter.OnColorPickedListener colorListener() {
        return new ProxyListener(this);
    }
}
