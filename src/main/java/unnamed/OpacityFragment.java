package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrebex.pregnancyphotoeditor.R;

/**
 * Opacity panel of the selected sticker or text: a slider from 0 (clear) to 100 (solid). It
 * starts at the "opacity" argument, or at the value the text panel left in FontStateHolder.
 */
public class OpacityFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    public BackgroundEditorListener editorListener;
    public BackgroundEditorListener listener;
    public SeekBar seekBar;
    public TextView valueText;
    public int opacity = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        opacity = args != null && args.containsKey("opacity") ? args.getInt("opacity") : (int) FontStateHolder.opacity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.text_control_fragment, container, false);
        valueText = view.findViewById(R.id.txtValue);
        seekBar = view.findViewById(R.id.sbControl);
        seekBar.setMax(100);
        seekBar.setProgress(opacity);
        valueText.setText(String.valueOf(opacity));
        seekBar.setOnSeekBarChangeListener(this);
        View cancel = view.findViewById(R.id.btnCancel);
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
        return view;
    }

    public final StickerEditorFragment editor() {
        return (StickerEditorFragment) (editorListener != null ? editorListener : listener);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        valueText.setText(String.valueOf(progress));
        if (fromUser && editor() != null) {
            editor().setStickerOpacity(progress);
        }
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
