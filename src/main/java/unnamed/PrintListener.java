package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.print.PrintHelper;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.activity.ShareImgActivity;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Receives the saved image of ShareImgActivity as a bitmap and hands it to the system print
 * manager (fitted to the page); a failed load is told to the user.
 */
public class PrintListener extends CustomTarget<Bitmap> {
    public final ShareImgActivity activity;

    public PrintListener(ShareImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The load can end after the activity has finished; printing needs a live activity as its
        // context.
        if (!ActivityUtils.isActivityValid(activity)) {
            return;
        }
        PrintHelper printHelper = new PrintHelper(activity);
        // FIT scales the whole image onto the page without cropping it.
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        // The app name is used as the print job's name.
        printHelper.printBitmap(activity.getString(R.string.app_name), resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        if (ActivityUtils.isActivityValid(activity)) {
            Toast.makeText(activity, R.string.share_print_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Nothing to release: the bitmap goes straight to PrintHelper and is not kept here.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
