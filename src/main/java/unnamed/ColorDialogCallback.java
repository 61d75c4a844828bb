package unnamed;

/**
 * Colour chosen in the background picker's colour dialog: it becomes the design's background
 * (no image, the colour as bg_color).
 */
public class ColorDialogCallback {
    public final PickImageFragment fragment;

    public ColorDialogCallback(PickImageFragment fragment) {
        this.fragment = fragment;
    }

    public void onColorSelected(int color) {
        // The empty image path means no background image; the colour goes in as bg_color.
        fragment.finishWithResult("", color);
    }
}
