/*
 * Shows the images kept in a "my_art" folder under the app cache directory as an animated list,
 * and adds to it by checking permissions and then taking images from a CameraPicker result. Picked
 * images are copied into that folder, and the list is rebuilt with a null entry at the head. When
 * an interstitial ad closes or was not loaded, selectedPath is returned in a result intent for the
 * portrait or landscape editor, and the host activity finishes. Banner and interstitial ads are
 * set up only when no purchase is recorded. The ad timer follows resume, pause and detach.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.activity.EditorActivity;
import com.alrebex.pregnancyphotoeditor.ui.activity.LandScapEditorActivity;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyArtFragment extends BaseFragment implements View.OnClickListener, InterstitialAdHandler.AdCallback {
    public RecyclerView recyclerView;
    public ImageView cancelButton;
    public Button addLogoButton;
    public RelativeLayout emptyView;
    public FrameLayout bannerAdView;
    public StickerEditorListener helper;
    public Activity activity;
    public ImageFilesAdapter adapter;
    public FileStorage storage;
    public CameraPicker imagePicker;

    /**
     * Shared by reference with the adapter; when any files exist, index 0 holds null and the files
     * follow it.
     */
    public List<File> imageFiles = new ArrayList<>();
    public int catalogId;
    /**
     * Handed to launchEditor by both ad callbacks; while it is blank, launchEditor does nothing.
     */
    public String selectedPath = "";
    /**
     * Overwritten from the arguments when they exist; a missing "orientation" key reads as 0,
     * which is not ORIENTATION_PORTRAIT, so launchEditor would take the landscape branch.
     */
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    public String artDirectory = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = baseActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storage = new FileStorage(activity);
        // storage must be created first, because the path is built from its context's cache
        // directory.
        artDirectory = storage.context.getCacheDir().getAbsolutePath() + "/my_art";
        Bundle args = getArguments();
        if (args != null) {
            catalogId = args.getInt("catalog_id");
            orientation = args.getInt("orientation");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_art, container, false);
        recyclerView = view.findViewById(R.id.listAllBg);
        cancelButton = view.findViewById(R.id.btnCancel);
        addLogoButton = view.findViewById(R.id.btnAddLogo);
        emptyView = view.findViewById(R.id.emptyView);
        bannerAdView = view.findViewById(R.id.bannerAdView);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        initAds();
        cancelButton.setOnClickListener(this);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions(MyArtFragment.this);
            }
        });
        addLogoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions(MyArtFragment.this);
            }
        });
        // Reverses the listing order and puts a null entry first, so the files [a, b] become
        // [null, b, a]; with no files the list stays empty and updateEmptyView shows the empty
        // view.
        List<File> files = storage.listFiles(artDirectory);
        if (files != null && files.size() > 0) {
            Collections.reverse(files);
            imageFiles.clear();
            imageFiles.add(null);
            imageFiles.addAll(files);
        }
        // The adapter gets the same list object, which lets copyAndShowImages refresh it with
        // notifyDataSetChanged after changing imageFiles.
        adapter = new ImageFilesAdapter(activity, new ImageLoader(activity.getApplicationContext()), imageFiles);
        adapter.itemListener = new MyArtItemListener(this);
        recyclerView.setAdapter(adapter);
        runLayoutAnimation();
        updateEmptyView();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button uses this listener; the empty view and the add button have their
        // own listeners that ask for permissions.
        switch (v.getId()) {
            case R.id.btnCancel:
                activity.finish();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter and drops the views and listeners, so nothing keeps the destroyed
        // view hierarchy alive; the second recyclerView check covers the case where the adapter
        // was already null.
        if (adapter != null && recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (adapter != null) {
            adapter.viewListener = null;
            adapter.itemListener = null;
            adapter = null;
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(null);
            cancelButton = null;
        }
        if (addLogoButton != null) {
            addLogoButton.setOnClickListener(null);
            addLogoButton = null;
        }
        if (emptyView != null) {
            emptyView = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the ad timer and drops the references to the activity, storage and picker; the
        // file list is cleared but kept.
        if (adapter != null && recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (AdManager.getInstance() != null) {
            AdManager.getInstance().cancelTimer();
        }
        if (activity != null) {
            activity = null;
        }
        if (helper != null) {
            helper = null;
        }
        if (storage != null) {
            storage = null;
        }
        if (imagePicker != null) {
            imagePicker = null;
        }
        if (imageFiles != null) {
            imageFiles.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the ad timer; the banner is hidden if a purchase is recorded, and any Throwable
        // from that check is printed and ignored.
        if (AdManager.getInstance() != null) {
            AdManager.getInstance().resumeTimer();
        }
        try {
            if (PurchaseManager.getInstance().isPurchased()) {
                if (bannerAdView != null) {
                    bannerAdView.setVisibility(View.GONE);
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the ad timer together with the fragment, and repeats the check that hides the
        // banner after a purchase.
        if (AdManager.getInstance() != null) {
            AdManager.getInstance().pauseTimer();
        }
        try {
            if (PurchaseManager.getInstance().isPurchased()) {
                if (bannerAdView != null) {
                    bannerAdView.setVisibility(View.GONE);
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code is handled. A cancelled result or a missing intent just
        // hides the progress indicator.
        if (requestCode == CameraPicker.REQUEST_CODE) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                hideProgressDialog();
                return;
            }
            // The picker is created lazily, with fileListCallback as its listener, so the images
            // found in processResult arrive at onImagesPicked.
            if (imagePicker == null && ActivityUtils.isActivityValid(activity)) {
                imagePicker = new CameraPicker(activity);
                imagePicker.listener = fileListCallback;
            }
            imagePicker.processResult(data);
        }
    }

    public final void updateEmptyView() {
        // Shows the empty view when the list is null or has no entries, and hides it otherwise.
        if (imageFiles == null || (imageFiles.size() == 0 && emptyView != null)) { // Show the empty view when there are no images.
            emptyView.setVisibility(View.VISIBLE);
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    public final void showSnackbar(String str) {
        if (recyclerView != null && ActivityUtils.isActivityValid(activity)) {
            Snackbar.make(recyclerView, str, Snackbar.LENGTH_LONG).show();
        }
    }


    /**
     * Loads the bottom-up grid animation and schedules it, so it plays on the list's next layout;
     * this is used both on first display and after a refresh.
     */
    public final void runLayoutAnimation() {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(context, R.anim.grid_layout_animation_from_bottom);
        recyclerView.setLayoutAnimation(animationController);
        recyclerView.scheduleLayoutAnimation();
    }

    private void initAds() {
        // AD init
        if (!PurchaseManager.getInstance().isPurchased()) {
            if (bannerAdView != null && ActivityUtils.isActivityValid(baseActivity) && isAdded()) {
                AdManager.getInstance().loadAdaptiveBannerAd(bannerAdView, baseActivity, true, AdManager.BannerPosition.TOP, null);
            }
            if (AdManager.getInstance() != null) {
                AdManager.getInstance().requestNewInterstitialAd(InterstitialAdHandler.AdPlacement.INSIDE_EDITOR);
            }
        }
    }

    /**
     * Asks Dexter for read-storage and camera permissions, adding write-storage only below Android
     * 10 (API 29). Results go to PermissionsListener and errors to PermissionErrorListener.
     * Nothing happens if the activity is not valid.
     */
    public static void requestPermissions(final MyArtFragment fragment) {
        if (ActivityUtils.isActivityValid(fragment.activity)) {
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.CAMERA);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            Dexter.withContext(fragment.activity)
                    .withPermissions(permissions)
                    .withListener(new PermissionsListener(fragment))
                    .withErrorListener(new PermissionErrorListener(fragment))
                    .onSameThread()
                    .check();
        }
    }

    /**
     * Receives the picker's images and moves the copying onto the UI thread, because it ends by
     * updating the adapter and views. This is skipped once the activity is invalid or the fragment
     * is detached. Errors are printed.
     */
    public ImagePickListener fileListCallback = new ImagePickListener() {
        @Override
        public void onImagesPicked(@NonNull final List<PickedMedia> imagesList) {
            try {
                imagesList.size();
                if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            copyAndShowImages(MyArtFragment.this, imagesList);
                        }
                    });
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onError(String errorMsg) {

        }
    };

    /**
     * Makes sure the target folder exists, copies each picked file with an accepted image
     * extension into it under the picked name, and then rebuilds the list just as onViewCreated
     * does. An empty or null pick, or a storage already released in onDetach, shows a failure
     * snackbar instead. The copying runs on the thread it is called from.
     */
    public static void copyAndShowImages(MyArtFragment fragment, List<PickedMedia> media) {
        if (media != null && media.size() > 0 && fragment.storage != null) {
            final String destDir = fragment.artDirectory;
            final File dir = new File(destDir);
            if (dir.exists()) {
                Log.w("Storage", "Directory '" + destDir + "' already exists");
            } else {
                dir.mkdirs();
            }
            fragment.storage.isDirectoryExists(fragment.artDirectory);
            for (PickedMedia mediaFile : media) {
                if (mediaFile.path != null && !mediaFile.path.isEmpty()) {
                    String extension = FilePathUtils.getFileExtension(mediaFile.path);
                    // Accepts a path only if its extension matches JPEG, TIFF, GIF, PNG or JPG,
                    // ignoring case; for example a file ending in .Png is copied and one ending in
                    // .mp4 is skipped.
                    boolean valid = extension.equalsIgnoreCase("JPEG") || extension.equalsIgnoreCase("TIFF")
                            || extension.equalsIgnoreCase("GIF") || extension.equalsIgnoreCase("PNG")
                            || extension.equalsIgnoreCase("JPG");
                    if (valid) {
                        fragment.storage.copy(mediaFile.path, fragment.artDirectory + "/" + mediaFile.name);
                    }
                }
            }
            fragment.hideDefaultProgressBar();
            List<File> files = fragment.storage.listFiles(fragment.artDirectory);
            if (files != null && files.size() > 0) {
                Collections.reverse(files);
                fragment.imageFiles.clear();
                fragment.imageFiles.add(null);
                fragment.imageFiles.addAll(files);
                // imageFiles is refreshed even when there is no adapter, but the display, empty
                // view and animation are updated only while an adapter exists.
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                    fragment.updateEmptyView();
                    fragment.runLayoutAnimation();
                }
            }
        } else {
            fragment.hideProgressDialog();
            fragment.showSnackbar("Failed to choose image");
        }
    }

    /**
     * An interstitial that is not ready yet does not block the user; the editor path is returned
     * at once.
     */
    @Override
    public void notLoadedYetGoAhead() {
        launchEditor(selectedPath);
    }

    @Override
    public void onAdClosed() {
        launchEditor(selectedPath);
    }

    @Override
    public void onAdFailedToLoad() {

    }

    /**
     * Starts no activity itself: the path and orientation go into a result intent aimed at the
     * portrait or landscape editor class, and the host activity finishes so its caller gets them.
     * A null or blank path, or an invalid activity, does nothing.
     */
    public final void launchEditor(String path) {
        if (ActivityUtils.isActivityValid(activity) && path != null && !path.trim().isEmpty()) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                Intent intent = new Intent(activity, EditorActivity.class);
                intent.putExtra("img_path", path);
                intent.putExtra("orientation", orientation);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                Intent intent = new Intent(activity, LandScapEditorActivity.class);
                intent.putExtra("img_path", path);
                intent.putExtra("orientation", orientation);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }

    @Override
    public void showProgressDialog() {
        // Shows the shared progress indicator with the loading_ad text while an ad is being
        // prepared.
        showProgressBarWithoutHide(getString(R.string.loading_ad));
    }

    @Override
    public void hideProgressDialog() {
        hideDefaultProgressBar();
    }
}
