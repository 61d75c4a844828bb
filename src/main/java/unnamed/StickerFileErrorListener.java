package unnamed;

import android.graphics.drawable.Drawable;

import com.alrebex.pregnancyphotoeditor.R;
import com.alrebex.pregnancyphotoeditor.ui.obgallarylib.activity.PhotoPickerActivity;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target of a logo sticker from a local file in the picker's design preview. The request
 * listener adds the sticker; this target only reports a failed load on the card.
 */
public class StickerFileErrorListener extends SimpleTarget<Drawable> {

    public final PhotoPickerActivity activity;

    public StickerFileErrorListener(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        activity.showErrorSnackbar(R.string.err_process_img);
    }
}
