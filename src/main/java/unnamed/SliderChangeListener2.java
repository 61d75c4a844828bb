package unnamed;

public class SliderChangeListener2 implements ColorPickerAdapter.OnColorPickedListener{
    public final ProgressHost host;

    public SliderChangeListener2(ProgressHost host){
        this.host = host;
    }

    @Override
    public void onColorPicked(int color, int pos) {
        BackgroundEditorListener actionHost = host.actionHost;
        // Assumes the action host is a StickerEditorFragment and fails with a cast error
        // otherwise.
        if(actionHost != null)
            ((StickerEditorFragment)actionHost).setStickerOpacity(pos);
    }
}
