package unnamed;

import com.alrebex.pregnancyphotoeditor.ui.obgallarylib.activity.PhotoPickerActivity;

/**
 * Glide listener for an image sticker of the previewed design loaded from a remote image (relative
 * to the server's base url): placed as ImageStickerFileCallback places a local one.
 */
public class ImageStickerNetCallback extends ImageStickerFileCallback {

    /**
     * Only the image source differs from the local case; the size, position, angle and placement
     * are inherited unchanged.
     */
    public ImageStickerNetCallback(PhotoPickerActivity activity, float itemWidth, float itemHeight, float x, float y,
            float designWidth, float designHeight, double angle) {
        super(activity, itemWidth, itemHeight, x, y, designWidth, designHeight, angle);
    }
}
