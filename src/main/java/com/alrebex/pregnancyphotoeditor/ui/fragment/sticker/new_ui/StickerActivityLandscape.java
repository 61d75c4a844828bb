package com.alrebex.pregnancyphotoeditor.ui.fragment.sticker.new_ui;

/**
 * The landscape sticker picker: the portrait one with orientation 2 as its default.
 */
public class StickerActivityLandscape extends StickerActivityPortrait {

    /**
     * Used only when the launching intent carries no "orientation" extra.
     */
    @Override
    public int orientation() {
        return 2;
    }
}
