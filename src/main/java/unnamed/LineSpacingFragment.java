package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrebex.pregnancyphotoeditor.R;

/**
 * Line spacing panel of the selected text: extra space between lines, 0 to 100 design units.
 * Starts at the "line_spacing" argument, or at the value the text panel left in FontStateHolder.
 */
public class LineSpacingFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    public BackgroundEditorListener editorListener;
    public SeekBar seekBar;
    public TextView valueText;
    public float spacing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        spacing = args != null && args.containsKey("line_spacing") ? args.getFloat("line_spacing") : FontStateHolder.lineSpacing;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.text_control_fragment, container, false);
        valueText = view.findViewById(R.id.txtValue);
        seekBar = view.findViewById(R.id.sbControl);
        seekBar.setMax(100);
        seekBar.setProgress((int) spacing);
        valueText.setText(String.valueOf((int) spacing));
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
        if (fromUser && editorListener != null) {
            ((StickerEditorFragment) editorListener).setLineSpacing(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (editorListener != null) {
            editorListener.onUpdateText();
        }
    }

    @Override
    public void onClick(View v) {
        PanelUtils.close(this);
    }
}
