package unnamed;

import com.alrebex.pregnancyphotoeditor.ui.obgallarylib.activity.PhotoPickerActivity;

/**
 * Glide target of an image sticker from the server in the picker's design preview: reports a failed load
 * on the card as ImageStickerFileErrorListener does.
 */
public class ImageStickerNetErrorListener extends ImageStickerFileErrorListener {

    /**
     * Inherits both the snackbar on failure and the empty handling of success.
     */
    public ImageStickerNetErrorListener(PhotoPickerActivity activity) {
        super(activity);
    }
}
