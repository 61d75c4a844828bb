package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Opacity panel of the selected sticker or text: a slider from 0 (clear) to 100 (solid). It
 * starts at the "opacity" argument, or at the value the text panel left in FontStateHolder.
 */
public class OpacityFragment extends SliderPanelFragment {
    public int opacity = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // An explicit "opacity" argument wins, even 0. If the FontStateHolder value is fractional,
        // the cast truncates it, e.g. 72.9 becomes 72.
        opacity = args != null && args.containsKey("opacity") ? args.getInt("opacity") : (int) FontStateHolder.opacity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateSlider(inflater, container, 100, opacity);
    }

    @Override
    public void slide(StickerEditorFragment editor, int progress) {
        // Slider progress goes to the editor unscaled.
        editor.setStickerOpacity(progress);
    }
}
