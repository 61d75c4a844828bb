/*
 * Builds its view from text_edit_fragment and fills the field from the arguments. On the done
 * button it sets the host activity's result and finishes that activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alrebex.pregnancyphotoeditor.R;

/**
 * The text page (BaseFragmentActivity page 4): edits the "text" argument, or a new text, and
 * returns it to the editor under "text". An empty text returns nothing.
 */
public class TextEditFragment extends BaseFragment implements View.OnClickListener {
    public EditText textInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.text_edit_fragment, container, false);
        textInput = view.findViewById(R.id.edtText);
        Bundle args = getArguments();
        // Without a "text" argument the field starts as the layout leaves it.
        if (args != null && args.getString("text") != null) {
            textInput.setText(args.getString("text"));
            // Puts the cursor after the last character so typing continues the existing text.
            textInput.setSelection(textInput.getText().length());
        }
        view.findViewById(R.id.btnDone).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        String text = textInput.getText().toString();
        // Text made only of whitespace counts as empty, while any other text is returned
        // untrimmed, its spaces kept.
        if (text.trim().isEmpty()) {
            activity.setResult(Activity.RESULT_CANCELED);
        } else {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("text", text));
        }
        // The activity finishes on both paths, so the result set just above is what its caller
        // receives.
        activity.finish();
    }
}
