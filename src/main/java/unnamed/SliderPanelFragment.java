package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrebex.pregnancyphotoeditor.R;

/**
 * Base of the editor's slider panels (text_control_fragment): the value is shown beside the
 * slider, and each move the user makes goes to the editor through slide().
 */
public abstract class SliderPanelFragment extends PanelFragment implements SeekBar.OnSeekBarChangeListener {
    public SeekBar seekBar;
    public TextView valueText;

    /** Inflates the slider panel, the slider from 0 to max, at start. */
    public View inflateSlider(LayoutInflater inflater, ViewGroup container, int max, int start) {
        View view = inflatePanel(inflater, container, R.layout.text_control_fragment);
        valueText = view.findViewById(R.id.txtValue);
        seekBar = view.findViewById(R.id.sbControl);
        // setMax comes first because setProgress clamps to the current max; the other order would
        // clip a start above the default 100.
        seekBar.setMax(max);
        seekBar.setProgress(start);
        valueText.setText(String.valueOf(start));
        // Wired last, so the setup's setProgress reaches no listener.
        seekBar.setOnSeekBarChangeListener(this);
        return view;
    }

    /** The user moved the slider to progress: the panel applies it to the editor. */
    public abstract void slide(StickerEditorFragment editor, int progress);

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        valueText.setText(String.valueOf(progress));
        // Moves made by code only update the label; only the user's moves reach the editor.
        if (fromUser && editor() != null) {
            slide(editor(), progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
