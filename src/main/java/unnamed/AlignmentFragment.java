package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrebex.pregnancyphotoeditor.R;

/**
 * Alignment panel of the selected text: left, centre or right.
 */
public class AlignmentFragment extends BaseFragment implements View.OnClickListener {
    public BackgroundEditorListener editorListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.text_alignment_fragment, container, false);
        view.findViewById(R.id.btnAlignLeft).setOnClickListener(this);
        view.findViewById(R.id.btnAlignCenter).setOnClickListener(this);
        view.findViewById(R.id.btnAlignRight).setOnClickListener(this);
        View cancel = view.findViewById(R.id.btnCancel);
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnCancel) {
            PanelUtils.close(this);
        } else if (editorListener != null) {
            ((StickerEditorFragment) editorListener).setTextAlignment(id == R.id.btnAlignLeft ? 1 : id == R.id.btnAlignRight ? 3 : 2);
        }
    }
}
