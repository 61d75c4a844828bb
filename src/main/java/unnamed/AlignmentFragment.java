/*
 * Text alignment panel. Its three buttons send an alignment code to the editor, and Cancel falls
 * through to PanelFragment's click handling.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrebex.pregnancyphotoeditor.R;

/**
 * Alignment panel of the selected text: left, centre or right.
 */
public class AlignmentFragment extends PanelFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflatePanel(inflater, container, R.layout.text_alignment_fragment);
        view.findViewById(R.id.btnAlignLeft).setOnClickListener(this);
        view.findViewById(R.id.btnAlignCenter).setOnClickListener(this);
        view.findViewById(R.id.btnAlignRight).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Codes sent: left is 1, right is 3, and centre is 2. Any other id that reaches this point
        // also gets 2.
        int id = v.getId();
        // The cast requires editorListener to be a StickerEditorFragment; any other type throws
        // ClassCastException.
        if (id == R.id.btnCancel) {
            super.onClick(v);
        } else if (editorListener != null) {
            ((StickerEditorFragment) editorListener).setTextAlignment(id == R.id.btnAlignLeft ? 1 : id == R.id.btnAlignRight ? 3 : 2);
        }
    }
}
