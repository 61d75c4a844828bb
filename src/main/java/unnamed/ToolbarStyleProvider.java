package unnamed;

import android.graphics.Color;

import com.alrebex.pregnancyphotoeditor.R;

/**
 * The toolbar style the picker applies: white title and the white back icon.
 */
public class ToolbarStyleProvider {

    /**
     * Background 0 keeps the toolbar's own colour; every caller gets this one instance.
     */
    public static final ToolbarStyle STYLE = new ToolbarStyle(0, Color.WHITE, R.drawable.ic_editor_back_white);

    public static ToolbarStyle getStyle() {
        return STYLE;
    }
}
