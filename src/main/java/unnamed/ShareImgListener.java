package unnamed;

import android.graphics.Bitmap;

import com.alrebex.pregnancyphotoeditor.ui.activity.ShareImgActivity;

/**
* Image load listener for the share image screen.
*/
public class ShareImgListener implements ImageLoadListener2 {
    public final ShareImgActivity activity;

    public ShareImgListener(ShareImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(ImageLoadException e, Object model,
                                DataSource target, boolean isFirstResource) {
        // Returning false lets the image loader apply its default failure handling.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model,
                                   DataSource target, DataFetchInfo dataSource, boolean isFirstResource) {
        // The loaded resource is expected to be a Bitmap; any other type throws
        // ClassCastException.
        Bitmap bitmap = (Bitmap) resource;
        return false;
    }
}
