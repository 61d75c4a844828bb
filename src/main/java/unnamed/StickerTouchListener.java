package unnamed;

import android.view.MotionEvent;

import com.alrebex.pregnancyphotoeditor.ui.view.sticker.StickerView;

/**
 * Action of one of the handles the sticker canvas draws on the selected sticker: told when the
 * handle is pressed, released, and (for the flip handle) tapped.
 */
public interface StickerTouchListener {
    /**
     * Receives the sticker canvas that drew the handle and the touch event of the press.
     */
    void onDown(StickerView view, MotionEvent event);

    void onUp(StickerView view, MotionEvent event);

    void onFlip(StickerView view, MotionEvent event);
}
