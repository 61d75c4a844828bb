/*
 * Share action in a design's bottom sheet. It dismisses the sheet, then shares the selected
 * design's sample image path, or shows an alert when no preview path exists.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ShareClickListener implements View.OnClickListener {
    public final MyDesignImageListFragment fragment;
    public final BottomSheetDialog dialog;

    public ShareClickListener(MyDesignImageListFragment fragment, BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The path stays empty when no design is selected or its sample image is null or empty,
        // which routes to the alert below.
        String imagePath = "";
        if (fragment.selectedDesign != null && fragment.selectedDesign.getSampleImg() != null &&
                fragment.selectedDesign.getSampleImg().length() > 0) {
            imagePath = fragment.selectedDesign.getSampleImg();
        }
        if (!imagePath.isEmpty()) {
            ActivityUtils.shareImage(fragment.activity, imagePath, "");
        } else {
            fragment.showAlertDialog("Share unavailable!", "Design preview was not generated so you can't share it.\n" +
                    "Please save again to generate a new preview.");
        }
    }
}
