package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrebex.pregnancyphotoeditor.R;

/**
 * Size panel of the selected text: the slider (0-30) starts in the middle at the "zoom" argument
 * (15); each step up makes the text 1/20 of its size at the start larger, each step down smaller.
 */
public class SizeFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    public BackgroundEditorListener editorListener;
    public SeekBar seekBar;
    public TextView valueText;
    public int lastProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        lastProgress = (int) (args != null && args.containsKey("zoom") ? args.getFloat("zoom") : FontStateHolder.zoom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.text_control_fragment, container, false);
        valueText = view.findViewById(R.id.txtValue);
        seekBar = view.findViewById(R.id.sbControl);
        seekBar.setMax(30);
        seekBar.setProgress(lastProgress);
        valueText.setText(String.valueOf(lastProgress));
        seekBar.setOnSeekBarChangeListener(this);
        View cancel = view.findViewById(R.id.btnCancel);
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
        return view;
    }

    /** The factor between two slider places: place 15 is 1, each step 1/20. */
    public static float factor(int from, int to) {
        return (to + 5f) / (from + 5f);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        valueText.setText(String.valueOf(progress));
        if (fromUser && editorListener != null) {
            ((StickerEditorFragment) editorListener).scaleTextSize(factor(lastProgress, progress));
        }
        lastProgress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (editorListener != null) {
            ((StickerEditorFragment) editorListener).finalizeFontSizeChange();
        }
    }

    @Override
    public void onClick(View v) {
        PanelUtils.close(this);
    }
}
