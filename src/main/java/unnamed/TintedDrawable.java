/*
 * Keeps the TintedDrawableState it was made from in a final field.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.PorterDuff;

/**
 * The drawable that a {@link TintedDrawableState} creates.
 */
public class TintedDrawable extends EmptyDrawable {
    /**
     * SRC_IN shows the tint colour only where the drawable itself is opaque.
     */
    public static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;

    public final TintedDrawableState state;

    public TintedDrawable(TintedDrawableState state, Resources res) {
        this.state = state;
    }
}
