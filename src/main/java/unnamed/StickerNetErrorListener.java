package unnamed;

import com.alrebex.pregnancyphotoeditor.ui.obgallarylib.activity.PhotoPickerActivity;

/**
 * Glide target of a logo sticker from the server in the picker's design preview: reports a failed load
 * on the card as ImageStickerFileErrorListener does.
 */
public class StickerNetErrorListener extends ImageStickerFileErrorListener {

    /**
     * Adds no behaviour; all failure handling is in ImageStickerFileErrorListener.
     */
    public StickerNetErrorListener(PhotoPickerActivity activity) {
        super(activity);
    }
}
