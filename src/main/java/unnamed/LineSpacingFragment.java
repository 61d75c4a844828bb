package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

/**
 * Line spacing panel of the selected text: extra space between lines, 0 to 100 design units.
 * Starts at the "line_spacing" argument, or at the value the text panel left in FontStateHolder.
 */
public class LineSpacingFragment extends SliderPanelFragment {
    public float spacing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // An argument present with any value, 0 included, wins over FontStateHolder.
        spacing = args != null && args.containsKey("line_spacing") ? args.getFloat("line_spacing") : FontStateHolder.lineSpacing;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The maximum is 100, and the start value is truncated, e.g. 12.7 starts at 12.
        return inflateSlider(inflater, container, 100, (int) spacing);
    }

    @Override
    public void slide(StickerEditorFragment editor, int progress) {
        editor.setLineSpacing(progress);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // The text is updated once when the drag ends, while slide applies each step.
        if (editorListener != null) {
            editorListener.onUpdateText();
        }
    }
}
