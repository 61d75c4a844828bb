package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.alrebex.pregnancyphotoeditor.R;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * The target of the print load of MyDesignImageListFragment: a preview that cannot be loaded is
 * told to the user (a loaded one is printed by PrintSuccessCallback).
 */
public class PrintFailCallback extends CustomTarget<Drawable> {
    public final MyDesignImageListFragment fragment;

    public PrintFailCallback(MyDesignImageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // The load can end after the activity has finished; the toast is only shown while it is
        // still valid.
        if (ActivityUtils.isActivityValid(fragment.activity)) {
            Toast.makeText(fragment.activity, R.string.share_print_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Left empty because a loaded preview is printed by PrintSuccessCallback, so this target draws
     * nothing.
     */
    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
