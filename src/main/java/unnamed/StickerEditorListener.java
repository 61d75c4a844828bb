package unnamed;

/**
 * The editor as its panels see it (implemented by StickerEditorFragment; the panels cast it to
 * that class for everything else): the letter spacing of the selected text changed, and a text
 * change is finished.
 */
public interface StickerEditorListener {
    /**
     * Takes the spacing as an int.
     */
    void onUpdateLetterSpacing(int spacing);

    /**
     * Carries no text or value; it only signals that the change is finished.
     */
    void onUpdateText();
}
