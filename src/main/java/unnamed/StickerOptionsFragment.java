/*
 * Tool panel for the current sticker: buttons crop or erase a drawable sticker, open the editor's
 * PAGE_TEXT page, or close the panel, and four arrow controls call move methods while touched.
 * Every action goes through callback cast to StickerEditorFragment, so a callback of another type
 * throws ClassCastException. onCreateView looks up btnCancel in portrait and btnLandCancel
 * otherwise, and onViewCreated repeats the same orientation test to wire whichever one was found.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.eraser.EraserActivity;

import java.util.ArrayList;

public class StickerOptionsFragment extends BaseFragment implements OnClickListener, OnTouchListener {

	/**
	 * Not assigned in this class; while it is null, every button except cancel does nothing.
	 */
	public StickerEditorListener callback;
	public Activity activity;

	public ImageView cancelButton;
	public ImageView landCancelButton;
	public ImageView addToGalleryButton;
	public ImageView eraserButton;
	public ImageView cropButton;

	public ImageView topControl, bottomControl, leftControl, rightControl;



	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = baseActivity;
	}

	public StickerOptionsFragment() {
		new ArrayList<>();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sticker_fragment_main_sub, container,
				false);

		addToGalleryButton = rootView.findViewById(R.id.btnAddToGallery);
		eraserButton = rootView.findViewById(R.id.btnEraser);
		cropButton = rootView.findViewById(R.id.btnCrop);

		rightControl = rootView.findViewById(R.id.btnControlRight);
		leftControl = rootView.findViewById(R.id.btnControlLeft);
		bottomControl = rootView.findViewById(R.id.btnControlBottom);
		topControl = rootView.findViewById(R.id.btnControlTop);
		
		// Only one of cancelButton and landCancelButton is set; the other stays null.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			cancelButton = rootView.findViewById(R.id.btnCancel);
		}
		else {
			landCancelButton = rootView.findViewById(R.id.btnLandCancel);
		}
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = this.getArguments();
		if (b != null) {
			boolean isStickerColorChange = b.getBoolean("isStickerColorChange");
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		addToGalleryButton.setOnClickListener(this);
		eraserButton.setOnClickListener(this);
		cropButton.setOnClickListener(this);

		rightControl.setOnTouchListener(this);
		leftControl.setOnTouchListener(this);
		bottomControl.setOnTouchListener(this);
		topControl.setOnTouchListener(this);
		
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			cancelButton.setOnClickListener(this);
		}
		else {
			landCancelButton.setOnClickListener(this);
		}
	}

	/**
	 * Every touch event on an arrow, whether down, move or up, calls the matching move once, so
	 * holding and dragging repeats the step for each event. Returning true consumes the event, so
	 * these views get no clicks.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e) {

		switch (v.getId()) {
		case R.id.btnControlRight:
			if (callback != null) {
				((StickerEditorFragment) callback).moveRight();
			}
			break;

		case R.id.btnControlTop:
			if (callback != null) {
				((StickerEditorFragment) callback).moveUp();
			}
			break;

		case R.id.btnControlBottom:
			if (callback != null) {
				((StickerEditorFragment) callback).moveDown();
			}
			break;

		case R.id.btnControlLeft:
			if (callback != null) {
				((StickerEditorFragment) callback).moveLeft();
			}
			break;

		}

		// onControlReleased follows the last move, once the finger lifts.
		if (e.getAction() == MotionEvent.ACTION_UP) {
			if (callback != null) {
				((StickerEditorFragment) callback).onControlReleased();
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnCancel:
		case R.id.btnLandCancel:
			// backStackPosition is set to -1 before the panel closes.
			if (callback != null) {
				((StickerEditorFragment) callback).backStackPosition = -1;
			}
			FragmentManager fragmentManager = getFragmentManager();
			// Pops the parent back stack when it has entries. As a page of the sticker panel's
			// pager it has none, and the panel itself is closed from its own manager.
			if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
				fragmentManager.popBackStack();
			} else if (getParentFragment() != null) {
				getParentFragment().getParentFragmentManager().popBackStack();
			}
			break;

		case R.id.btnAddToGallery:
			if (callback != null) {
				((StickerEditorFragment) callback).openEditorPage(StickerEditorFragment.PAGE_TEXT, null);
			}
			break;

		// Only a DrawableSticker with a non-empty imagePath can be cropped. The resolved path is
		// stored in currentImage before startCrop is called.
		case R.id.btnCrop:
			if (callback != null) {
				StickerEditorFragment main = (StickerEditorFragment) callback;
				Sticker sticker = main.stickerView.getCurrentSticker();
				if (sticker instanceof DrawableSticker) {
					try {
						if (sticker.imagePath != null && sticker.imagePath.length() > 0) {
							main.currentImage = main.resolvePath(sticker.imagePath);
							main.startCrop();
						}
					}
					catch (Throwable t) { t.printStackTrace(); }
				}
				
			}
			break;

		// EraserActivity receives the resolved path as img_path. It is started from the editor
		// fragment with REQUEST_ERASER, so the result goes to that fragment's onActivityResult,
		// not this one.
		case R.id.btnEraser:
			if (callback != null) {
				StickerEditorFragment main = (StickerEditorFragment) callback;
				Sticker sticker = main.stickerView.getCurrentSticker();
				if (sticker instanceof DrawableSticker) {
					try {
						if (sticker.imagePath != null && sticker.imagePath.length() > 0) {
							Intent i = new Intent(main.activity, EraserActivity.class);
							Bundle b = new Bundle();
							b.putString("img_path", main.resolvePath(sticker.imagePath));
							i.putExtras(b);
							main.startActivityForResult(i, StickerEditorFragment.REQUEST_ERASER);
						}
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
				
			}
			break;
		}

	}
}
