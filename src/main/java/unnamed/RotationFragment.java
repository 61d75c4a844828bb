/*
 * Sub-screen where a seek bar and two press-and-hold buttons drive rotation on the
 * StickerEditorFragment held in listener. The seek bar is horizontal in portrait and vertical in
 * landscape. FontStateHolder.rotation in degrees is turned into seek bar progress by
 * mapRotationToProgress and then doubled, and onProgressChanged reverses that mapping when the
 * user drags. The views chosen by orientation in onCreateView must exist before onViewCreated
 * wires the listeners, and user input is ignored until listener is set from outside.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentManager;

import com.alrebex.pregnancyphotoeditor.R;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;

/**
 * Class that controls the behavior of the sub fragment used to rotate text.
 */
public class RotationFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, View.OnTouchListener {

    public Activity activity;
    public SeekBar horizontalSeekBar;
    public VerticalSeekBar verticalSeekBar;
    public ImageView cancelButton;
    public ImageView clockwiseButton;
    public ImageView antiClockwiseButton;
    /**
     * Set from outside, and every use casts it to StickerEditorFragment.
     */
    public StickerEditorListener listener;

    /**
     * Maps degrees in -180..180 onto 0..360, with 180 meaning no rotation: 30 gives 210 and -45
     * gives 135. Values strictly between -1 and 1, and values outside ±180, give 180, so 0.5 reads
     * as level.
     */
    public final float mapRotationToProgress(float rotation) {
        if (rotation >= 1 && rotation <= 180) {
            return 180 + rotation;
        } else if (rotation <= -1 && rotation >= -180) {
            return 180 - Math.abs(rotation);
        }

        return 180.0f;
    }

    public void updateSeekBarProgress() {
        try {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                if (horizontalSeekBar != null) {
                    // The mapped value is doubled before truncation to int, so 30 degrees sets
                    // progress 420, which onProgressChanged halves back.
                    horizontalSeekBar.setProgress((int) (mapRotationToProgress(FontStateHolder.rotation) * 2));
                }
            } else {
                if (verticalSeekBar != null) {
                    verticalSeekBar.setProgress((int) (mapRotationToProgress(FontStateHolder.rotation) * 2));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = this.baseActivity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCancel) {
            FragmentManager manager = getFragmentManager();

            // Cancel pops the parent manager's back stack only when it has entries.
            if (manager != null && manager.getBackStackEntryCount() > 0) {

                manager.popBackStack();

            } else {
                getChildFragmentManager().getBackStackEntryCount();

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            args.getFloat("rotation");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.text_rotate_ui_control_fragment, container, false);

        try {
            this.antiClockwiseButton = fragmentView.findViewById(R.id.btnAntiClockWiseRotate);
            this.clockwiseButton = fragmentView.findViewById(R.id.btnClockWiseRotate);

            // Portrait looks up only the horizontal bar, while landscape looks up the cancel
            // button and the vertical bar, so the fields for the other orientation stay null. A
            // failed lookup is logged and the view is still returned.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.horizontalSeekBar = fragmentView.findViewById(R.id.uiControl);
                this.horizontalSeekBar.setProgress((int) (mapRotationToProgress(FontStateHolder.rotation) * 2));
            } else {
                this.cancelButton = fragmentView.findViewById(R.id.btnCancel);
                this.verticalSeekBar = fragmentView.findViewById(R.id.sbControl);
                this.verticalSeekBar.setProgress((int) (mapRotationToProgress(FontStateHolder.rotation) * 2));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return fragmentView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && this.listener != null) {
            // Halves and rounds the progress, then maps steps 181..359 to positive degrees and
            // 1..179 to negative ones. Progress 420 gives step 210 and rotation 30, 270 gives 135
            // and -45, and 421 rounds to 211 and 31. Step 180 or anything past 360 gives 0, while
            // 0 and 360 give -180 and 180.
            float rotationStep = Math.round((float) seekBar.getProgress() / 2);

            float newRotation = 0;

            if (rotationStep >= 181 && rotationStep <= 359) {
                newRotation = Math.abs(180 - rotationStep);
            } else if (rotationStep >= 1 && rotationStep <= 179) {
                newRotation = 0 - (180 - rotationStep);
            } else if (rotationStep == 0) {
                newRotation = -180;
            } else if (rotationStep == 360) {
                newRotation = 180;
            } else {
                newRotation = 0;
            }

            ((StickerEditorFragment) listener).setStickerRotation(newRotation);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) { ((StickerEditorFragment) listener).stopRotating(); }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch event on a rotate button, moves included, triggers one rotation step. An up
        // event also stops rotating, and returning true keeps the rest of the gesture coming here.
        switch (v.getId()) {
            case R.id.btnAntiClockWiseRotate:

                if (listener != null) {
                    ((StickerEditorFragment) listener).rotateAntiClockwise();

                }
                break;
            case R.id.btnClockWiseRotate:

                if (listener != null) {
                    ((StickerEditorFragment) listener).rotateClockwise();
                }
                break;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) ((StickerEditorFragment) listener).stopRotating();
        }

        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These fields come from onCreateView, so its lookups must have succeeded. Only the seek
        // bar for the current orientation gets this listener, and the cancel button is wired only
        // in landscape, where it was found.
        antiClockwiseButton.setOnTouchListener(this);
        clockwiseButton.setOnTouchListener(this);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            horizontalSeekBar.setOnSeekBarChangeListener(this);
        } else {
            cancelButton.setOnClickListener(this);

            verticalSeekBar.setOnSeekBarChangeListener(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Resynchronizes the seek bar when the fragment becomes visible, because rotation
            // may have changed while it was hidden.
            updateSeekBarProgress();
        }
    }
}
