/*
 * Slider panel that sets the shadow radius of the selected text sticker. It uses a horizontal
 * SeekBar in portrait, and a VerticalSeekBar plus a cancel button in landscape. The radius is kept
 * in the static FontStateHolder.shadowRadius, so the panel and the editor share one value.
 * onCreateView finds the views and onViewCreated wires their listeners, so it must run after them.
 * Each slider move stores the radius, marks the editor modified and reapplies the shadow.
 * Releasing the slider hands off to the editor, and refreshProgress re-reads the stored radius
 * when the panel becomes visible.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.alrebex.pregnancyphotoeditor.R;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;

public class ShadowFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener
{
    public Activity activity;
    public SeekBar seekBar;
    public TextView valueText;
    public ImageView cancelButton;
    public VerticalSeekBar verticalSeekBar;
    public StickerEditorListener listener;

    /**
     * Truncates the float radius for display, so 3.7 shows as 3. Each slider is null-checked
     * because this can run before the view exists. Any other failure, such as a null label, is
     * printed and not rethrown.
     */
    public void refreshProgress()
    {
        try
        {
            if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
            {
                if (seekBar != null) seekBar.setProgress((int) FontStateHolder.shadowRadius);
            }
            else
            {
                if ( verticalSeekBar != null ) verticalSeekBar.setProgress( (int)FontStateHolder.shadowRadius );
            }

            valueText.setText( String.valueOf( (int) FontStateHolder.shadowRadius ) );
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // Keeps the base class's activity reference, read after the superclass attach step has
        // run.
        activity = baseActivity;
    }

    @Override
    public void onClick(View view)
    {
        switch ( view.getId() )
        {
            // Pops the parent fragment manager's back stack only when it has entries, so an empty
            // stack leaves the panel in place.
            case R.id.btnCancel:
                FragmentManager fm = getFragmentManager();
                if ( fm != null && fm.getBackStackEntryCount() > 0 ) fm.popBackStack();
                else getChildFragmentManager().getBackStackEntryCount();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        Bundle data = getArguments();
        if ( data != null )
        {
            float defaultTr = data.getFloat( "shadow" );
        }
    }

    // inflates the fragment layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState)
    {
        final View rootView = inflater.inflate(R.layout.text_control_fragment, root, false);
        try
        {
            valueText = rootView.findViewById( R.id.txtValue);
            // Orientation decides whether R.id.sbControl is stored as a SeekBar or a
            // VerticalSeekBar. cancelButton is looked up only in landscape and stays null in
            // portrait.
            if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
            {
                seekBar = rootView.findViewById(R.id.sbControl);
                seekBar.setProgress((int) FontStateHolder.shadowRadius);
            }
            else
            {
                cancelButton = rootView.findViewById(R.id.btnCancel);
                verticalSeekBar = rootView.findViewById(R.id.sbControl);
                verticalSeekBar.setProgress((int) FontStateHolder.shadowRadius);
            }
            valueText.setText(String.valueOf((int) FontStateHolder.shadowRadius));
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Label and radius both come from the slider's integer progress, so the stored radius is
        // always a whole number here.
        valueText.setText( String.valueOf( seekBar.getProgress() ) );
        if ( listener != null )
        {
            final float prog = seekBar.getProgress();
            // The cast requires the listener to be a StickerEditorFragment; any other
            // implementation throws ClassCastException.
            StickerEditorFragment editor = (StickerEditorFragment) listener;
            // The radius is saved and the editor flagged even when no text sticker is selected, so
            // the value carries to later views of this panel.
            FontStateHolder.shadowRadius = prog;
            editor.isModified = true;
            // apply the new shadow to the selected text sticker
            Sticker currentSticker = editor.textStickerView.getCurrentSticker();
            if ( currentSticker != null && currentSticker instanceof TextSticker )
            {
                TextSticker textSticker = (TextSticker) currentSticker;
                // The shadow colour is fixed at opaque black.
                textSticker.setShadow( prog, Color.BLACK );
                textSticker.refresh();
                // Redraw is posted rather than done at once, so the sticker view repaints on its
                // next frame.
                editor.textStickerView.postInvalidate();
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        if ( listener != null )
        {
            StickerEditorFragment editor = (StickerEditorFragment) listener;
            // Each release of the slider ends with a call to the editor's finalizeFontSizeChange.
            editor.finalizeFontSizeChange();
        }
    }

    @Override
    public void onViewCreated( @NonNull View view, Bundle savedInstance )
    {
        super.onViewCreated(view, savedInstance );
        // Unlike onCreateView this has no try block, so a slider or button not found there makes
        // these calls throw.
        if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
            seekBar.setOnSeekBarChangeListener(this);
        }
        else
        {
            cancelButton.setOnClickListener(this);
            verticalSeekBar.setOnSeekBarChangeListener( this );
        }

    }

    @Override
    public void setUserVisibleHint(boolean visible)
    {
        super.setUserVisibleHint(visible);
        // Resyncs only on becoming visible, so a radius changed while the panel was hidden shows
        // when it reappears.
        if ( visible ){ refreshProgress(); }
    }
}
