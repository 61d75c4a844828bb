/*
 * Passes the value a ColorPickerAdapter reports straight on to the sticker editor as the new
 * opacity.
 */
package unnamed;

public class StickerOpacityListener implements ColorPickerAdapter.OnColorPickedListener{
    public final StickerColorFragment host;

    public StickerOpacityListener(StickerColorFragment host){
        this.host = host;
    }

    @Override
    public void onColorPicked(int index, int color) {
        StickerEditorListener actionHost = host.actionHost;
        // The index is ignored, and the cast throws ClassCastException unless the host's
        // actionHost is a StickerEditorFragment.
        if(actionHost != null)
            ((StickerEditorFragment)actionHost).setStickerOpacity(color);
    }
}
