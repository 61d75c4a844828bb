package unnamed;

import android.content.res.Resources;

/**
 * The {@link TintedDrawable} that a {@link TintedDrawableState} creates on API 21 and later.
 */
public class TintedDrawableApi21 extends TintedDrawable {

    /**
     * Adds nothing of its own; construction is exactly TintedDrawable's.
     */
    public TintedDrawableApi21(TintedDrawableState state, Resources res) {
        super(state, res);
    }
}
