/*
 * Hosts the eraser editor screen: it loads an EraserFragment into content_main with the intent's
 * extras and wires the toolbar close icon, undo, redo and save controls around it. Undo and redo
 * move the newest entry between the fragment's four parallel undo and redo lists. They then
 * refresh the fragment and update button alpha and count badges through the setUndoEnabled,
 * setRedoEnabled and updateCounts methods, which they reach through the fragment's activity field.
 * Saving waits 300 ms, then either saves at once for purchasers or shows an interstitial ad whose
 * callbacks on this activity perform the save. Back and the close icon both open a confirmation
 * dialog instead of leaving directly.
 */
package com.alrebex.pregnancyphotoeditor.ui.eraser;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alrebex.pregnancyphotoeditor.R;

import unnamed.InterstitialAdHandler;
import unnamed.AdManager;
import unnamed.ConfirmDialog;
import unnamed.DialogFactory;
import unnamed.EditorListener;
import unnamed.EraserFragment;
import unnamed.ActivityUtils;
import unnamed.PurchaseManager;
import unnamed.StopEditingListener;

/**
 * Implements the ad callback so that an interstitial shown from saveEdits can hand control back
 * here when it closes or cannot be shown yet.
 */
public class EraserActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdHandler.AdCallback {
    public static String TAG = "EraserActivity";
    public Toolbar toolbar;
    public ImageView undoButton;
    public ImageView redoButton;
    public TextView undoCountView;
    public TextView redoCountView;
    public TextView saveButton;
    public FrameLayout bannerAdView;
    public ProgressDialog progressDialog;
    /**
     * Filled by tag lookup in showExitDialog and saveEdits. The ad callbacks save through it, so
     * saveEdits must have assigned it before they fire.
     */
    public EraserFragment editorFragment;
    /**
     * Undo and redo act only while this is non-null. They cast it to EraserFragment, so whatever
     * is assigned here must be one.
     */
    public EditorListener listener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function);

        // On a newly created activity the field is still null, so the toolbar is set up once per
        // creation.
        if (toolbar == null) {
            // Set up the toolbar.
            toolbar = findViewById(R.id.toolbar);

            // mutate() gives this drawable its own state, so the white colour filter does not
            // spread to other users of the same cross icon.
            final Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ucrop_ic_cross).mutate();
            upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(upArrow);
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        undoButton = findViewById(R.id.img_undo);
        redoButton = findViewById(R.id.img_redo);
        undoCountView = findViewById(R.id.undoCount);
        redoCountView = findViewById(R.id.redoCount);
        saveButton = findViewById(R.id.btnSave);

        bannerAdView = findViewById(R.id.bannerAdView);

        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Ads are set up only when no purchase is recorded. The interstitial is requested ahead
        // for the SAVE placement that saveEdits later shows.
        if (!PurchaseManager.getInstance().isPurchased()) {
            if (bannerAdView != null && ActivityUtils.isActivityValid(this)) {
                AdManager.getInstance().loadAdaptiveBannerAd(bannerAdView, this, true, AdManager.BannerPosition.BOTH, null);
            }
            if (AdManager.getInstance() != null) {
                AdManager.getInstance().requestNewInterstitialAd(InterstitialAdHandler.AdPlacement.SAVE);
            }

        }
        // The extras are handed unchanged to the fragment as its arguments, so whatever the caller
        // put in the intent, such as img_path, reaches it.
        Bundle args = getIntent().getExtras();

        args.getString("img_path");
        Fragment fragment = new EraserFragment();

        fragment.setArguments(args);
        final FragmentManager fm = getSupportFragmentManager();
        if (fm == null) {
            throw null;
        }
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        // The tag is the fragment's class name. showExitDialog and saveEdits find the fragment by
        // this same tag, so changing it here breaks both.
        fragmentTransaction.replace(R.id.content_main, fragment, EraserFragment.class.getName());
        fragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Only the home (close) icon is handled. Every item still goes to super so its default
        // handling also runs.
        switch (id) {
            case android.R.id.home:
                showExitDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_undo: {
                if (listener != null) {
                    EraserFragment fragment = (EraserFragment) listener;
                    fragment.undoStack.size();
                    fragment.isEditing = false;
                    // All four undo lists are indexed with this one size, so they must stay equal
                    // in length, or remove throws IndexOutOfBoundsException.
                    int size = fragment.undoStack.size();
                    if (size != 0) {
                        // With one entry left, this undo empties the list, so the undo button is
                        // dimmed and made unclickable before the move.
                        if (size == 1 && ActivityUtils.isActivityValid(fragment.activity) && fragment.isAdded()) {
                            fragment.activity.setUndoEnabled(0.5F);
                        }
                        // Example: with 3 entries, size becomes 2, and index 2, the newest, moves
                        // to the end of each redo list, leaving 2 undo entries.
                        size--;
                        // Move the last undo entry of every stack onto its redo stack.
                        fragment.redoStateStack.add(fragment.undoStateStack.remove(size));
                        fragment.redoStack.add(fragment.undoStack.remove(size));
                        fragment.redoPointStack.add(fragment.undoPointStack.remove(size));
                        fragment.redoSizeStack.add(fragment.undoSizeStack.remove(size));
                        if (ActivityUtils.isActivityValid(fragment.activity) && fragment.isAdded()) {
                            fragment.activity.setRedoEnabled(1.0F);
                        }
                        // The fragment is refreshed only after all four lists have moved, so it
                        // redraws from a matching set.
                        fragment.refresh(false);
                    }
                    // Counts are updated even when nothing moved, so the badges follow the current
                    // list sizes after every tap.
                    if (ActivityUtils.isActivityValid(fragment.activity) && fragment.isAdded()) {
                        fragment.activity.updateCounts(fragment.undoStack.size(), fragment.redoStack.size());
                    }
                }
            }
            break;
            case R.id.img_redo: {
                if (listener != null) {
                    EraserFragment fragment = (EraserFragment) listener;
                    fragment.isEditing = false;
                    // Mirror of undo: the four redo lists must share this length, and with one
                    // entry left the redo button is dimmed first.
                    int size = fragment.redoStack.size();
                    if (size != 0) {
                        if (size == 1 && ActivityUtils.isActivityValid(fragment.activity) && fragment.isAdded()) {
                            fragment.activity.setRedoEnabled(0.5F);
                        }
                        size--;
                        // Move the last redo entry of every stack back onto its undo stack.
                        fragment.undoStateStack.add(fragment.redoStateStack.remove(size));
                        fragment.undoStack.add(fragment.redoStack.remove(size));
                        fragment.undoPointStack.add(fragment.redoPointStack.remove(size));
                        fragment.undoSizeStack.add(fragment.redoSizeStack.remove(size));
                        if (ActivityUtils.isActivityValid(fragment.activity) && fragment.isAdded()) {
                            fragment.activity.setUndoEnabled(1.0F);
                        }
                        fragment.refresh(false);
                    }
                    if (ActivityUtils.isActivityValid(fragment.activity) && fragment.isAdded()) {
                        fragment.activity.updateCounts(fragment.undoStack.size(), fragment.redoStack.size());
                    }
                }
            }
            break;
            case R.id.btnSave: {

                // Delay for 300ms before invoking the target action.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        saveEdits(EraserActivity.this);
                    }
                }, 300);

            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Looks the fragment up by tag rather than trusting editorFragment, and does nothing if it is
     * absent. The dialog is built on the fragment's activity, and what happens on confirm is left
     * to the attached StopEditingListener.
     */
    public final void showExitDialog() {
        editorFragment = (EraserFragment) getSupportFragmentManager().findFragmentByTag(EraserFragment.class.getName());
        EraserFragment fragment = editorFragment;
        if (fragment != null) {
            // Ask for confirmation before leaving the editor.
            ConfirmDialog confirmDialog = DialogFactory.newInstance(fragment.getString(R.string.dialog_confirm),
                    fragment.getString(R.string.stop_editing_dialog),
                    fragment.getString(R.string.yes), fragment.getString(R.string.no));
            confirmDialog.listener = new StopEditingListener(fragment);
            if (ActivityUtils.isActivityValid(fragment.activity) && fragment.isAdded()) {
                Dialog dialog = confirmDialog.createDialog(fragment.activity);
                if (dialog != null) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Static, with the activity passed in, so the delayed Runnable can call it. Without a
     * purchase, and while the activity is valid, it shows the SAVE interstitial with this activity
     * as callback, so the save itself happens later in onAdClosed or notLoadedYetGoAhead. With a
     * purchase it saves at once.
     */
    public static void saveEdits(EraserActivity eraserActivity) {
        eraserActivity.editorFragment = (EraserFragment) eraserActivity.getSupportFragmentManager().findFragmentByTag(EraserFragment.class.getName());
        if (eraserActivity.editorFragment != null) {
            if (!PurchaseManager.getInstance().isPurchased()) {
                if (PurchaseManager.getInstance().isPurchased()) {
                    if (eraserActivity.editorFragment != null) {
                        eraserActivity.editorFragment.saveImage();
                    }
                } else if (ActivityUtils.isActivityValid(eraserActivity)) {
                    AdManager.getInstance().showInterstitialAd(eraserActivity, eraserActivity, InterstitialAdHandler.AdPlacement.SAVE, false);
                }
            } else {
                if (eraserActivity.editorFragment != null) {
                    eraserActivity.editorFragment.saveImage();

                }
            }
        }

    }

    /**
     * Alpha doubles as the enabled flag: exactly 0.5 disables clicks and any other value enables
     * them, which is why callers pass 0.5F or 1.0F.
     */
    public void setRedoEnabled(float alpha) {
        redoButton.setAlpha(alpha);
        if (alpha == 0.5f) {
            redoButton.setClickable(false);
        } else {
            redoButton.setClickable(true);
        }
    }

    /**
     * Same alpha rule as setRedoEnabled, applied to the undo button.
     */
    public void setUndoEnabled(float alpha) {
        undoButton.setAlpha(alpha);
        if (alpha == 0.5f) {
            undoButton.setClickable(false);

        } else {
            undoButton.setClickable(true);
        }
    }

    /**
     * The banner is hidden on every resume as well as on pause, so a purchase recorded elsewhere
     * takes effect when this screen returns. The ad timer resumes here and is paused in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AdManager.getInstance() != null) {
            AdManager.getInstance().resumeTimer();
        }
        if (PurchaseManager.getInstance().isPurchased()) {
            if (bannerAdView != null) {
                bannerAdView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * After super, detaches the click listeners and drops the view references, and cancels the ad
     * timer that onPause only paused.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (undoButton != null) {
            undoButton.setOnClickListener(null);
            undoButton = null;
        }
        if (redoButton != null) {
            redoButton.setOnClickListener(null);
            redoButton = null;
        }
        if (undoCountView != null) {
            undoCountView = null;
        }
        if (redoCountView != null) {
            redoCountView = null;
        }

        if (saveButton != null) {
            saveButton.setOnClickListener(null);
            saveButton = null;
        }

        if (TAG != null) {
            TAG = null;
        }
        if (toolbar != null) {
            toolbar = null;
        }
        if (listener != null) {
            listener = null;
        }
        if (AdManager.getInstance() != null) {
            AdManager.getInstance().cancelTimer();
        }
        // A showing ad-loading dialog goes with the activity.
        hideProgressDialog();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (AdManager.getInstance() != null) {
            AdManager.getInstance().pauseTimer();
        }
        if (PurchaseManager.getInstance().isPurchased()) {
            if (bannerAdView != null) {
                bannerAdView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAdFailedToLoad() {
    }

    /**
     * Completes the save started in saveEdits, which set editorFragment before showing the ad.
     */
    @Override
    public void onAdClosed() {
        if (editorFragment != null) {
            editorFragment.saveImage();
        }
    }

    @Override
    public void notLoadedYetGoAhead() {
        if (editorFragment != null) {
            editorFragment.saveImage();
        }
    }

    /**
     * One dialog is created lazily and reused, and later calls only reset the message and show it
     * if it is hidden. The user cannot cancel it, so it stays until hideProgressDialog runs, and
     * any error here is printed and ignored.
     */
    @Override
    public void showProgressDialog() {
        try {
            if (ActivityUtils.isActivityValid(this)) {

                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this, R.style.RoundedProgressDialog);
                    progressDialog.setMessage(getString(R.string.loading_ad));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                } else if (progressDialog.isShowing()) {
                    progressDialog.setMessage(getString(R.string.loading_ad));
                } else if (!progressDialog.isShowing()) {
                    progressDialog.setMessage(getString(R.string.loading_ad));
                    progressDialog.show();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog but keeps the instance, so the next showProgressDialog reuses it.
     */
    @Override
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    /**
     * A positive count shows its badge with the formatted number, and zero or less hides it. A
     * null view falls into the first branch, where the inner check skips it. Example:
     * updateCounts(2, 0) shows 2 on undo and hides the redo badge.
     */
    public void updateCounts(int undoCount, int redoCount) {

        if (undoCount > 0 || undoCountView == null) {
            if (undoCountView != null) {
                undoCountView.setVisibility(View.VISIBLE);
                undoCountView.setText(String.format(getString(R.string.text_int), undoCount));
            }
        } else {
            undoCountView.setVisibility(View.GONE);
        }
        if (redoCount > 0 || redoCountView == null) {
            if (redoCountView != null) {
                redoCountView.setVisibility(View.VISIBLE);
                redoCountView.setText(String.format(getString(R.string.text_int), redoCount));
            }
        } else {

            redoCountView.setVisibility(View.GONE);
        }
    }

}
