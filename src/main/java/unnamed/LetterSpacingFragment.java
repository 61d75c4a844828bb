/*
 * Letter-spacing tab of the text controls. A seek bar edits the spacing; its value is shown in
 * valueText, stored in FontStateHolder.letterSpacing and sent to the StickerEditorListener.
 * Portrait and landscape inflate the same layout id but bind different fields. Portrait uses a
 * plain SeekBar; landscape uses a VerticalSeekBar plus a cancel button that pops the back stack.
 * onCreateView must look the views up before onViewCreated attaches the listeners, and both check
 * orientation the same way.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alrebex.pregnancyphotoeditor.R;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;

public class LetterSpacingFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener,  View.OnClickListener{


    /**
     * Looked up and given a click listener only in landscape, so it stays null in portrait.
     */
    public ImageView cancelButton;
    public Activity activity;

    /**
     * Set from outside and may be null, so every call is guarded.
     */
    public StickerEditorListener listener;

    /**
     * Exactly one of the two bars is bound, by orientation; the other stays null.
     */
    public VerticalSeekBar landscapeSeekBar;
    public SeekBar portraitSeekBar;
    public TextView valueText;

    public LetterSpacingFragment() {
    }

    /**
     * Pushes the shared FontStateHolder.letterSpacing into the bar for the current orientation. The
     * value is truncated to int, so 12.9 shows as 12. Any failure is logged and swallowed.
     */
    public void syncProgressText(){
        try{
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (portraitSeekBar != null){
                    portraitSeekBar.setProgress((int) FontStateHolder.letterSpacing);
                }
            }else{
                if (landscapeSeekBar != null){
                    landscapeSeekBar.setProgress((int) FontStateHolder.letterSpacing);
                }
            }
            valueText.setText(String.valueOf((int) FontStateHolder.letterSpacing));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Takes baseActivity from BaseFragment rather than the context argument.
        activity = baseActivity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnCancel) {
            FragmentManager fragmentManager = getFragmentManager();
            // Leaves the tab by popping the parent back stack when it has entries; otherwise
            // nothing changes.
            if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            } else {
                getChildFragmentManager().getBackStackEntryCount();
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getFloat("latter_spacing");
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // Not attached to viewGroup; the fragment hands the view back for the framework to attach.
        View view = layoutInflater.inflate(R.layout.text_control_fragment, viewGroup, false);
        try{
            valueText = view.findViewById(R.id.txtValue);

            // In landscape, the view found under sbControl is assigned to a VerticalSeekBar, so
            // that layout must supply that type there.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                portraitSeekBar = view.findViewById(R.id.sbControl);
                portraitSeekBar.setProgress((int) FontStateHolder.letterSpacing);
            }else{
                cancelButton = view.findViewById(R.id.btnCancel);
                landscapeSeekBar = view.findViewById(R.id.sbControl);
                landscapeSeekBar.setProgress((int) FontStateHolder.letterSpacing);
            }


            valueText.setText(String.valueOf((int) FontStateHolder.letterSpacing));

        } catch (Throwable e) {
            // A failed lookup is only printed, and the view is returned regardless.
            e.printStackTrace();
        }


        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Shows the bar's value and keeps FontStateHolder.letterSpacing with it, since the tab re-syncs
        // from it when shown again. The listener receives every intermediate value while dragging.
        valueText.setText(String.valueOf(seekBar.getProgress()));
        // The int progress widens to float, e.g. 12 is stored as 12.0.
        FontStateHolder.letterSpacing = seekBar.getProgress();
        if (listener != null) {
            listener.onUpdateLetterSpacing(seekBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Runs once when a drag ends, after the per-step updates sent from onProgressChanged.
        if (listener != null) {
            listener.onUpdateText();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must take the same branch as onCreateView, since only the bar bound there is non-null.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitSeekBar.setOnSeekBarChangeListener(this);
        }else{
            cancelButton.setOnClickListener(this);
            landscapeSeekBar.setOnSeekBarChangeListener(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-syncs only when the tab becomes visible, picking up any spacing changed while it was
        // hidden.
        if (isVisibleToUser){
            syncProgressText();
        }

    }
}
