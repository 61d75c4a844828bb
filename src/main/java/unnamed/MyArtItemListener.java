package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.alrebex.pregnancyphotoeditor.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Clicks of My Art's image list: the "add new" card asks for the permissions and opens the picker;
 * a tap on an image takes it to the editor (after the interstitial for users without a purchase);
 * a long press offers to delete the image from the folder.
 */
public class MyArtItemListener implements OnItemClickListener {
    public final MyArtFragment fragment;

    public MyArtItemListener(MyArtFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The "add new" card only asks for permissions here; the picker opens after they are
        // granted.
        MyArtFragment.requestPermissions(fragment);
    }

    @Override
    public void onItemClick(int position, String path) {
        // Kept on the fragment, which is handed to the ad as its listener, so the path is still
        // known once the ad ends.
        fragment.selectedPath = path;
        if (PurchaseManager.getInstance().isPurchased()) {
            fragment.launchEditor(path);
        } else if (ActivityUtils.isActivityValid(fragment.activity)) {
            // Without a purchase and a usable activity, the tap does nothing.
            AdManager.getInstance().showInterstitialAd(fragment.activity, fragment, InterstitialAdHandler.AdPlacement.INSIDE_EDITOR, true);
        }
    }

    @Override
    public void onItemClick(int position, Object object) {
    }

    @Override
    public void onItemChecked(final int position, Boolean checked) {
        // The position is checked against the current list, which may have changed since the row
        // was bound.
        if (!ActivityUtils.isActivityValid(fragment.activity) || position < 0 || position >= fragment.imageFiles.size()) {
            return;
        }
        final File file = fragment.imageFiles.get(position);
        // The slot for the "add new" card holds null, so a long press there deletes nothing.
        if (file == null) {
            return;
        }
        ConfirmDialog confirm = DialogFactory.newInstance(fragment.getString(R.string.dialog_confirm), fragment.getString(R.string.my_art_delete_image), fragment.getString(R.string.delete), fragment.getString(R.string.no));
        confirm.listener = new DialogCallback() {
            @Override
            public void onDialogClick(DialogInterface dialog, int which, Object data) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Only the positive button deletes; "no" and dismissing leave the file.
                    deleteImage(file);
                }
            }
        };
        Dialog dialog = confirm.createDialog(fragment.activity);
        // No dialog is shown when none could be built.
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Removes the file from the disk and shows the folder again; with no image left, the list is
     * empty and the empty view shows.
     */
    public void deleteImage(File file) {
        if (fragment.storage == null) {
            return;
        }
        // The folder is listed again afterwards, so the list shows what is really on disk.
        file.delete();
        List<File> files = fragment.storage.listFiles(fragment.artDirectory);
        // The rows show the reverse of the storage listing order.
        Collections.reverse(files);
        fragment.imageFiles.clear();
        if (files.size() > 0) {
            // A null entry in front stands for the "add new" card; with no images left, the list
            // stays empty.
            fragment.imageFiles.add(null);
            fragment.imageFiles.addAll(files);
        }
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.updateEmptyView();
    }
}
