package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.alrebex.pregnancyphotoeditor.R;

/**
 * Base of the editor's panels: holds the editor they act on (the text panel sets editorListener,
 * the sticker panel listener); the cancel button closes the panel by popping the back stack of
 * the manager that holds it.
 */
public abstract class PanelFragment extends BaseFragment implements View.OnClickListener {
    public StickerEditorListener editorListener;
    public StickerEditorListener listener;

    /** Inflates the panel's layout; its cancel button, where it has one, closes the panel. */
    public View inflatePanel(LayoutInflater inflater, ViewGroup container, int layout) {
        View view = inflater.inflate(layout, container, false);
        View cancel = view.findViewById(R.id.btnCancel);
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
        return view;
    }

    public final StickerEditorFragment editor() {
        // editorListener takes precedence over listener. The result is null if both are null, and
        // the cast throws if the chosen one is not a StickerEditorFragment.
        return (StickerEditorFragment) (editorListener != null ? editorListener : listener);
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = getFragmentManager();
        // Pops only when the back stack has entries, so a panel shown without a back-stack entry
        // stays open.
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }
}
