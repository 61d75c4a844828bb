package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alrebex.pregnancyphotoeditor.R;

/**
 * Nudge panel: every touch event on an arrow moves the selected sticker or text one step that
 * way, so holding an arrow keeps it moving; lifting the finger ends the move. Its edit button
 * opens the text page with the selected text, as the landscape panel's btnEditText does.
 */
public class ArrowFragment extends PanelFragment implements View.OnTouchListener {
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflatePanel(inflater, container, R.layout.arrow_fragment);
        view.findViewById(R.id.btnControlTop).setOnTouchListener(this);
        view.findViewById(R.id.btnControlBottom).setOnTouchListener(this);
        view.findViewById(R.id.btnControlLeft).setOnTouchListener(this);
        view.findViewById(R.id.btnControlRight).setOnTouchListener(this);
        // editor() is null when no editor is attached, and the tap is then ignored.
        view.findViewById(R.id.btnEditText).setOnClickListener(v -> {
            if (editor() != null) {
                editor().refreshTextInput();
            }
        });
        return view;
    }

    /**
     * Returns true for every event, so this button keeps receiving the rest of the gesture. Each
     * delivered event moves one step, not each click.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        StickerEditorFragment editor = editor();
        if (editor == null) {
            // Still consumes the event without an editor, so the gesture stays with this button.
            return true;
        }
        int id = v.getId();
        if (id == R.id.btnControlTop) {
            editor.moveUp();
        } else if (id == R.id.btnControlBottom) {
            editor.moveDown();
        } else if (id == R.id.btnControlLeft) {
            editor.moveLeft();
        } else if (id == R.id.btnControlRight) {
            editor.moveRight();
        }
        // The step above also runs for ACTION_UP, so lifting the finger moves once more before the
        // move ends.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            editor.onControlReleased();
        }
        return true;
    }
}
