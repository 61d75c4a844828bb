/*
 * Forwards a picked color to the panel's editor listener, which must be a StickerEditorFragment
 * for the cast in onColorPicked; with no listener set, the pick is ignored.
 */
package unnamed;

/**
 * Color Picker change listener.
 */
public class StickerColorListener implements ColorPickerAdapter.OnColorPickedListener {

    public final ColorPickerPanel owner;
    public StickerColorListener(ColorPickerPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onColorPicked(int position, int color) {
        if (owner.editorListener != null) {
            ((StickerEditorFragment) owner.editorListener).setColor(color);
        }
    }
}
