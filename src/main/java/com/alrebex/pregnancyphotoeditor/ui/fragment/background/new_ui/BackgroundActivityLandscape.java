package com.alrebex.pregnancyphotoeditor.ui.fragment.background.new_ui;

/**
 * The landscape background picker: the portrait one with orientation 2 as its default.
 */
public class BackgroundActivityLandscape extends BackgroundActivityPortrait {

    /**
     * Used only when the launching intent carries no "orientation" extra.
     */
    @Override
    public int orientation() {
        return 2;
    }
}
