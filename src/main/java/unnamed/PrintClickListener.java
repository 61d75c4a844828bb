/*
 * Loads a saved design's preview for printing from a bottom sheet option. It dismisses the sheet,
 * makes sure the fragment has an ImageLoader, and loads the design's sample image from its file
 * path at immediate priority. The result goes to PrintSuccessCallback or PrintFailCallback. With
 * no stored preview path, it shows an alert instead.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bumptech.glide.Priority;

public class PrintClickListener implements View.OnClickListener {
   public final MyDesignImageListFragment fragment;
   public final BottomSheetDialog dialog;

   public PrintClickListener(MyDesignImageListFragment fragment, BottomSheetDialog dialog) {
      this.fragment = fragment;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      this.dialog.dismiss();
      // Created lazily and stored on the fragment, so later taps reuse the same loader.
      if (fragment.imageLoader == null) {
         fragment.imageLoader = new ImageLoader(fragment.activity);
      }

      String previewPath = "";
      if (fragment.selectedDesign != null && fragment.selectedDesign.getSampleImg() != null && fragment.selectedDesign.getSampleImg().length() > 0) {
         previewPath = fragment.selectedDesign.getSampleImg();
      }

      if (!previewPath.isEmpty()) {
         fragment.imageLoader.loadImage(null, FilePathUtils.toFileUri(previewPath), new PrintSuccessCallback(fragment), new PrintFailCallback(fragment), Priority.IMMEDIATE);
      } else {
         fragment.showAlertDialog("Print unavailable!", "Design preview was not generated so you can't print it.\nPlease save again to generate a new preview.");
      }

   }
}
