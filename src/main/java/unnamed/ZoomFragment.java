package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrebex.pregnancyphotoeditor.R;

/**
 * Zoom panel of the selected sticker: like the text's SizeFragment, the slider (0-30) starts at
 * the "zoom" argument (15) and each step scales the sticker by 1/20 of its size at the start.
 */
public class ZoomFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    public BackgroundEditorListener listener;
    public SeekBar seekBar;
    public TextView valueText;
    public int lastProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        lastProgress = (int) (args != null && args.containsKey("zoom") ? args.getFloat("zoom") : FontStateHolder.defaultSpacing);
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

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        valueText.setText(String.valueOf(progress));
        if (fromUser && listener != null) {
            ((StickerEditorFragment) listener).zoomBy(SizeFragment.factor(lastProgress, progress));
        }
        lastProgress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onClick(View v) {
        PanelUtils.close(this);
    }
}
