/*
 * Mutable holder for a single IconCompat, with no behaviour of its own.
 */
package unnamed;

import androidx.core.graphics.drawable.IconCompat;

public class IconHolder {
    public IconCompat icon;
}
