package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * A tint: colour list and mode.
 */
public class TintSpec {
    /**
     * Both fields start null until a caller assigns them.
     */
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
}
