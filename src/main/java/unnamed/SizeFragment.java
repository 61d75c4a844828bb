package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

/**
 * Size panel of the selected text: the slider (0-30) starts in the middle at the "zoom" argument
 * (15); each step up makes the text 1/20 of its size at the start larger, each step down smaller.
 */
public class SizeFragment extends SliderPanelFragment {
    public int lastProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The float argument is truncated: 15.9 starts the slider at 15.
        lastProgress = (int) (args != null && args.containsKey("zoom") ? args.getFloat("zoom") : defaultZoom());
    }

    /** Where the slider starts without a "zoom" argument. */
    public float defaultZoom() {
        return FontStateHolder.zoom;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateSlider(inflater, container, 30, lastProgress);
    }

    /** The factor between two slider places: place 15 is 1, each step 1/20. */
    public static float factor(int from, int to) {
        // Factors chain: 15 to 16 is 21/20 = 1.05 and 16 to 17 is 22/21. From start s, the size at
        // place p is (p + 5)/(s + 5) times the start size, so place 0 gives 0.25 from 15.
        return (to + 5f) / (from + 5f);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        super.onProgressChanged(bar, progress, fromUser);
        // Runs after super: slide uses the previous place, so swapping these lines would make
        // every factor 1.
        lastProgress = progress;
    }

    @Override
    public void slide(StickerEditorFragment editor, int progress) {
        editor.scaleTextSize(factor(lastProgress, progress));
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // One relayout per drag, when the slider is let go.
        if (editor() != null) {
            editor().finalizeFontSizeChange();
        }
    }
}
