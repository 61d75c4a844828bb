/*
 * Glide listener that prints the loaded design. It turns the drawable into a bitmap and passes it
 * to PrintHelper in fit mode, titled with the app name. Returning true consumes the result, so the
 * target is not notified. Returning false on failure lets PrintFailCallback's onLoadFailed show
 * its toast.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.print.PrintHelper;

import com.alrebex.pregnancyphotoeditor.R;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * The preview of MyDesignImageListFragment's selected design has loaded: it goes to the system
 * print manager as a bitmap, fitted to the page. A failed load is left to PrintFailCallback.
 */
public class PrintSuccessCallback implements RequestListener<Drawable> {
    public final MyDesignImageListFragment fragment;

    public PrintSuccessCallback(MyDesignImageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (!ActivityUtils.isActivityValid(fragment.activity)) {
            // The result is still consumed when the activity is gone, so nothing is printed or
            // passed on to the target.
            return true;
        }
        Bitmap bitmap;
        if (resource instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) resource).getBitmap();
        } else {
            // Drawables without an intrinsic size report -1, and clamping to 1 keeps createBitmap
            // from throwing; for example, -1 x 200 becomes a 1 x 200 bitmap.
            int width = Math.max(1, resource.getIntrinsicWidth());
            int height = Math.max(1, resource.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Bounds must be set before draw, or the drawable paints into whatever bounds it had
            // before.
            resource.setBounds(0, 0, width, height);
            resource.draw(new Canvas(bitmap));
        }
        PrintHelper printHelper = new PrintHelper(fragment.activity);
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        printHelper.printBitmap(fragment.activity.getString(R.string.app_name), bitmap);
        return true;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }
}
