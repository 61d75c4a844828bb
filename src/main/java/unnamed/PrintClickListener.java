package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bumptech.glide.Priority;

public class PrintClickListener implements View.OnClickListener {
   public final MyDesignImageListFragment presenter;
   public final BottomSheetDialog dialog;

   public PrintClickListener(MyDesignImageListFragment presenter, BottomSheetDialog dialog) {
      this.presenter = presenter;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      // Closes the sheet before loading, so the sheet is gone whether the print succeeds or fails.
      this.dialog.dismiss();
      MyDesignImageListFragment presenter = this.presenter;
      // The image loader is created lazily and reused on later clicks.
      if (presenter.imageLoader == null) {
         presenter.imageLoader = new ImageLoader(presenter.activity);
      }

      String previewPath = "";
      // A null or empty sample image means no preview file exists, so the user gets an alert
      // instead of a print.
      if (presenter.selectedDesign != null && presenter.selectedDesign.getSampleImg() != null && presenter.selectedDesign.getSampleImg().length() > 0) {
         previewPath = presenter.selectedDesign.getSampleImg();
      }

      if (!previewPath.isEmpty()) {
         presenter.imageLoader.loadImage(null, FilePathUtils.toFileUri(previewPath), new PrintSuccessCallback(presenter), new PrintFailCallback(presenter), Priority.IMMEDIATE);
      } else {
         presenter.showAlertDialog("Print unavailable!", "Design preview was not generated so you can't print it.\nPlease save again to generate a new preview.");
      }

   }
}
