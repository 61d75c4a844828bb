package unnamed;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, used to size the picker's grid cells.
 */
public class DisplayConfig {

    /**
     * Read once when the class loads; a later rotation or size change is not reflected here.
     */
    public static Point screenSize = readScreenSize();

    public static Point readScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
