/*
 * Mirrors the selected sticker horizontally on a flip gesture; down and up events do nothing, and
 * with no selected sticker nothing happens.
 */
package unnamed;

import android.view.MotionEvent;

import com.alrebex.pregnancyphotoeditor.ui.view.sticker.StickerView;

public class StickerFlipListener implements StickerTouchListener {


    @Override
    public void onDown(StickerView v, MotionEvent event) {

    }

    @Override
    public void onUp(StickerView v, MotionEvent event) {

    }

    @Override
    public void onFlip(StickerView v, MotionEvent event) {
        Sticker selectedSticker = v.selectedSticker;
        if (selectedSticker != null) {
            selectedSticker.setAnchor(v.touchPoint);
            // The -1 x scale is pre-applied about the touch point, so the sticker mirrors around
            // where it was touched and that point stays put.
            selectedSticker.matrix.preScale(-1.0f, 1.0f, v.touchPoint.x, v.touchPoint.y);
            // XOR with true toggles the flag, so two flips restore both the matrix and the flag.
            selectedSticker.flipped = selectedSticker.flipped ^ true;

            StickerView.OnStickerChangeListener stickerChangeListener = v.stickerChangeListener;
            if (stickerChangeListener != null) {
                stickerChangeListener.onStickerChanged(selectedSticker);
            }
            v.invalidate();
        }
    }
}
