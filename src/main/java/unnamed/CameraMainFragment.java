/*
 * Holds the add-to-gallery and cancel buttons of a camera screen and passes their taps to the
 * sticker editor stored in editorListener. Add-to-gallery sets exitMode and currentTab to 2 on
 * that editor, picks the active sticker layer, then calls saveDesign. Cancel resets the editor's
 * back stack position and pops the fragment manager's back stack when it has entries.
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

import androidx.fragment.app.FragmentManager;

import com.alrebex.pregnancyphotoeditor.R;

import java.util.ArrayList;

public class CameraMainFragment extends BaseFragment implements View.OnClickListener {
    public ImageView addToGalleryButton;
    public ImageView cancelButton;
    public ImageView landscapeCancelButton;
    /**
     * Must be a StickerEditorFragment or null, because onClick casts it with no type check.
     */
    public StickerEditorListener editorListener;
    public Activity activity;

    public CameraMainFragment() {
        new ArrayList<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Copies the base class's baseActivity, read only after super.onAttach has run.
        activity = baseActivity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnAddToGallery:
                StickerEditorListener controller = editorListener;
                if (controller != null) {
                    StickerEditorFragment editor = (StickerEditorFragment) controller;
                    // The chain stops at the first null, so a design with no frame JSON, no frame
                    // image or an empty image path takes the else branch and gets layer 1. For
                    // example, a frame image of "" gives activeStickerLayer 1, and a non-empty
                    // path gives 0.
                    if (editor.editedDesign != null && editor.editedDesign.getFrameJson() != null && editor.editedDesign.getFrameJson().getFrameImage() != null && !editor.editedDesign.getFrameJson().getFrameImage().isEmpty()) {
                        editor.exitMode = 2;
                        editor.currentTab = 2;
                        editor.activeStickerLayer = 0;
                        editor.saveDesign();
                    } else {
                        editor.exitMode = 2;
                        editor.currentTab = 2;
                        editor.activeStickerLayer = 1;
                        editor.saveDesign();
                    }
                }
                break;
            case R.id.btnCancel:
            case R.id.btnLandCancel:

                // The editor's position is set to -1 whether or not the back stack below is
                // popped.
                if (editorListener != null) {
                    ((StickerEditorFragment) editorListener).backStackPosition = -1;
                }

                FragmentManager fragmentManager = getFragmentManager();
                // With zero entries nothing is popped.
                if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                } else {
                    getChildFragmentManager().getBackStackEntryCount();
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.camera_fragment_main, container, false);
        addToGalleryButton = rootView.findViewById(R.id.btnAddToGallery);
        // Only one cancel button is looked up, so onViewCreated must use the same test or it hits a null button.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            cancelButton = rootView.findViewById(R.id.btnCancel);
        } else {
            landscapeCancelButton = rootView.findViewById(R.id.btnLandCancel);

        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The gallery button is looked up in both orientations, so it is wired without an
        // orientation test.
        addToGalleryButton.setOnClickListener(this);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            cancelButton.setOnClickListener(this);
        } else {
            landscapeCancelButton.setOnClickListener(this);
        }
    }
}
