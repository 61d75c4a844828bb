package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.fragment.background.new_ui.BackgroundActivityLandscape;
import com.alrebex.pregnancyphotoeditor.ui.fragment.background.new_ui.BackgroundActivityPortrait;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a background, either an image (gallery button) or a colour (colour button). A
 * picked image is checked for type and size, cropped with UCrop, and the cropped file's URI is
 * handed back to the host activity through setResult before it finishes. The colour path only
 * opens the picker dialog here, and its callback takes over from there.
 */
public class PickImageFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Host activity. It is set in onAttach and cleared by releaseResources. Cropping, colour
     * lookups, pickers and the returned result all use it.
     */
    public Activity activity;
    /**
     * Path of the last accepted image. startCrop reads it, and it seeds a new GalleryPicker. A
     * non-OK, non-cancelled gallery result uses it to retry the crop.
     */
    public String imagePath;
    public RelativeLayout galleryButton;
    public RelativeLayout colorButton;


    /**
     * A value of 1 sends the result to the portrait activity, and any other value to the landscape
     * one. Bundle.getInt returns 0 for a missing key, so arguments without "orientation" turn this
     * into 0, which means landscape.
     */
    public int orientation = 1;

    public CameraPicker cameraPicker;
    public GalleryPicker galleryPicker;
    public int pickMode = 0;

    /**
     * Both pickers share this listener. Only the first picked item is used, and the remaining work
     * is posted to the UI thread because the caller's thread is not known here.
     */
    public ImagePickListener pickListener = new ImagePickListener() {
        @Override
        public void onImagesPicked(List<PickedMedia> mediaList) {
            try {
                mediaList.size();
                // An empty result counts as a failed pick and shows the failure message instead of
                // cropping.
                if (mediaList.size() == 0) {
                    showMessageResId(R.string.err_failed_to_pick_img);
                } else {

                    final PickedMedia media = mediaList.get(0);
                    // The work is only posted while the activity is usable and the fragment is
                    // still added. Otherwise the pick is dropped silently.
                    if (ActivityUtils.isActivityValid(activity) && isAdded()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null first entry is reported as a pick error, not passed on
                                // for checking.
                                if (media != null) {
                                    validateAndSetImage(PickImageFragment.this, media.path);
                                } else {
                                    showPickError(PickImageFragment.this, "Failed to choose image");
                                }
                            }
                        });
                    }
                }
            } catch (Throwable e) {
                // Any failure while handling the picked list is only printed, so the user sees
                // nothing.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String error) {
        }
    };


    public void onAttach(Context context) {
        super.onAttach(context);
        // baseActivity is taken from the base class; activity is cleared again in
        // releaseResources.
        this.activity = baseActivity;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // This runs only when arguments exist, so a fragment with no arguments keeps the
            // default of 1 (portrait).
            this.orientation = arguments.getInt("orientation");
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.background_fragment_pick_image, viewGroup, false);
        this.galleryButton = inflate.findViewById(R.id.btnAddToGallery);
        this.colorButton = inflate.findViewById(R.id.btnAddToColor);
        return inflate;
    }

    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        // The listeners are attached here, after onCreateView has assigned both buttons.
        this.galleryButton.setOnClickListener(this);
        this.colorButton.setOnClickListener(this);

    }

    public void onDestroyView() {
        super.onDestroyView();
        // Nulling galleryButton also silences both snackbar helpers, because they use it as their
        // anchor.
        RelativeLayout relativeLayout = this.galleryButton;
        if (relativeLayout != null) {
            relativeLayout.setOnClickListener(null);
            this.galleryButton = null;
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // releaseResources only sets fields to null, so calling it from both onDestroy and
        // onDetach does no harm.
        releaseResources();
    }

    public void onDetach() {
        super.onDetach();
        releaseResources();
    }

    public void onClick(View view) {
        int id = view.getId();
        // Clicks are told apart by view id. The colour button takes the else branch, the gallery
        // button takes the inner branch, and any other id does nothing.
        if (id != R.id.btnAddToColor) {
            if (id == R.id.btnAddToGallery) {
                FragmentActivity lifecycleActivity = getLifecycleActivity();
                if (ActivityUtils.isActivityValid(lifecycleActivity)) {
                    // The storage-read and camera permissions are always requested. Write
                    // permission is added only below API 29 (Q), so API 28 asks for three
                    // permissions and API 29 and above ask for two.
                    ArrayList<String> permissions = new ArrayList<>();
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    permissions.add(Manifest.permission.CAMERA);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    // Dexter checks all the permissions together and reports to the two listeners,
                    // each built with this fragment. onSameThread delivers their callbacks on the
                    // thread that made the request.
                    Dexter.withContext(lifecycleActivity).withPermissions(permissions).withListener(new CameraPermissionListener(this)).withErrorListener(new PermissionErrorListener2(this)).onSameThread().check();
                }
            }
        } else {
            try {
                FragmentActivity lifecycleActivity = getLifecycleActivity();
                // The dialog is built with a theme wrapper around the lifecycle activity. Its
                // preset row is hidden before initViews and show are called.
                int theme = ColorPickerDialog.THEME;
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(new ContextThemeWrapper(lifecycleActivity, theme), theme);
                colorPickerDialog.colorCallback = new ColorDialogCallback(this);
                colorPickerDialog.presetColors.setVisibility(View.GONE);
                colorPickerDialog.initViews();
                colorPickerDialog.show();
            } catch (Throwable th) {
                // Failures while building or showing the dialog are only printed.
                th.printStackTrace();
            }
        }
    }

    public final void releaseResources() {
        if (this.activity != null) {
            this.activity = null;
        }
        if (this.cameraPicker != null) {
            this.cameraPicker = null;
        }
        if (this.galleryPicker != null) {
            this.galleryPicker = null;
        }
    }

    public final UCrop applyCropOptions(UCrop uCrop) {
        // The crop is saved as PNG at quality 100, with free-style aspect and the bottom controls
        // visible. The toolbar, status bar and widget colours come from the activity's resources,
        // so activity must not be null here.
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(100);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(true);
        options.setToolbarColor(ContextCompat.getColor(this.activity, R.color.colorAccent));
        options.setStatusBarColor(ContextCompat.getColor(this.activity, R.color.colorAccent));
        options.setActiveWidgetColor(ContextCompat.getColor(this.activity, R.color.colorAccent));
        options.setToolbarWidgetColor(ContextCompat.getColor(this.activity, R.color.color_app_font_secondary));
        return uCrop.withOptions(options);
    }

    public final void finishWithResult(String path, int color) {
        if (ActivityUtils.isActivityValid(this.activity)) {
            // Both branches put the same three extras ("img_path", "bg_color", "orientation") in
            // the intent. They differ only in the component class, which depends on orientation.
            if (this.orientation == 1) {

                Intent intent = new Intent(activity, BackgroundActivityPortrait.class);
                intent.putExtra("img_path", path);
                intent.putExtra("bg_color", color);
                intent.putExtra("orientation", orientation);

                // The intent's component is only a carrier here, because setResult does not start
                // it.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                Intent intent = new Intent(activity, BackgroundActivityLandscape.class);
                intent.putExtra("img_path", path);
                intent.putExtra("bg_color", color);
                intent.putExtra("orientation", orientation);

                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }

        }
    }

    public final void showMessageResId(int resId) {
        // Snackbars anchor on the gallery button, so nothing shows before the view is created or
        // after it is destroyed.
        if (this.galleryButton != null && ActivityUtils.isActivityValid(this.activity)) {
            Snackbar.make(this.galleryButton, getString(resId), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * This uses the same anchor and activity check as showMessageResId, but takes literal text
     * instead of a string resource.
     */
    public final void showSnackbar(String message) {
        if (this.galleryButton != null && ActivityUtils.isActivityValid(this.activity)) {
            Snackbar.make(this.galleryButton, message, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * These static helpers let the listener's Runnable reach the fragment's messaging and checking
     * code.
     */
    public static void showPickError(PickImageFragment fragment, String message) {
        fragment.showSnackbar(message);
    }

    public static void validateAndSetImage(PickImageFragment fragment, String path) {

        String extension = FilePathUtils.getFileExtension(path);
        // The extension is compared exactly as FilePathUtils returns it, against "jpg", "png" and
        // "jpeg". Anything else gets the invalid-file snackbar.
        if (extension.equals("jpg") || extension.equals("png") || extension.equals("jpeg")) {
            // 20 MB limit
            if (new File(path).length() > 20971520L) {
                fragment.showMessageResId(R.string.err_img_too_large);
                // This deletes the oversized file just picked; imagePath keeps the earlier
                // accepted pick, because it is only updated on the accepted branch.
                FilePathUtils.deleteFile(path);
            } else {
                fragment.imagePath = path;
                fragment.startCrop();
            }
        } else {
            fragment.showSnackbar("Please select valid file.");
        }
    }

    public final void startCrop() {
        try {
            UCrop uCrop = UCrop.of(Uri.parse("file://" + this.imagePath), Uri.fromFile(new File(this.activity.getFilesDir(), "U_Crop_Image_" + System.currentTimeMillis() + ".png")));
            uCrop.withMaxResultSize(1024, 1024);
            // The crop is started against the host activity with UCrop.REQUEST_CROP, which is the
            // code the first branch of onActivityResult checks for.
            applyCropOptions(uCrop).start(this.activity);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by request code: crop first, then camera, then gallery. Any other
        // code is ignored.
        if (requestCode != UCrop.REQUEST_CROP) {
            if (requestCode != CameraPicker.REQUEST_CODE) {
                if (requestCode == GalleryPicker.REQUEST_CODE) {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        // The gallery picker is created lazily on its first OK result. It gets the
                        // current imagePath and the shared pickListener, and that listener goes on
                        // to validateAndSetImage.
                        if ((this.galleryPicker == null) && ActivityUtils.isActivityValid(this.activity)) {
                            this.galleryPicker = new GalleryPicker(this.activity);
                            this.galleryPicker.filePath = this.imagePath;
                            this.galleryPicker.pickListener = this.pickListener;
                        }
                        this.galleryPicker.handleResult(data);
                    } else if (resultCode != Activity.RESULT_CANCELED) {
                        String str = this.imagePath;
                        if ((str == null) || (str.length() <= 0)) {
                            showMessageResId(R.string.err_failed_to_pick_img);
                        } else {
                            startCrop();
                        }
                    }
                }
            } else if (resultCode == Activity.RESULT_OK && data != null) {
                if ((this.cameraPicker == null) && ActivityUtils.isActivityValid(this.activity)) {
                    this.cameraPicker = new CameraPicker(this.activity);
                    this.cameraPicker.pickListener = this.pickListener;
                }
                this.cameraPicker.handleResult(data);
            }
        } else if (resultCode != Activity.RESULT_OK) {
            // A crop error is shown to the user; the fragment stays open.
            if (resultCode == UCrop.RESULT_ERROR) {
                try {
                    Throwable error = UCrop.getError(data);
                    if (!(error == null || error.getMessage() == null)) {
                        showSnackbar(error.getMessage());
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        } else {
            // A successful crop returns the output URI string as img_path, with -1 as bg_color. A
            // null or empty URI leaves the fragment open.
            Uri output = UCrop.getOutput(data);
            StringBuilder sb = new StringBuilder();
            sb.append("Cropped image: ");
            sb.append(output);
            sb.toString();
            if (output != null) {
                try {
                    if (output.toString().length() > 0) {
                        finishWithResult(output.toString(), -1);
                    }
                } catch (Throwable th2) {
                    th2.printStackTrace();
                }
            }
        }
    }


}
