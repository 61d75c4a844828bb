package unnamed;

import android.widget.SeekBar;

/**
 * Zoom panel of the selected sticker: the text's SizeFragment, the slider (0-30) starting at the
 * "zoom" argument (15), but each step scales the sticker by 1/20 of its size at the start.
 */
public class ZoomFragment extends SizeFragment {
    @Override
    public float defaultZoom() {
        return FontStateHolder.stickerZoom;
    }

    @Override
    public void slide(StickerEditorFragment editor, int progress) {
        // The zoom is applied step by step, from the previous slider position to the new one.
        editor.zoomBy(factor(lastProgress, progress));
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
