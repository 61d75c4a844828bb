package unnamed;

import android.content.Context;

import androidx.appcompat.widget.TintContextWrapper;

/**
 * Wraps a context so that views built on it get tinted resources, for
 * {@link TintedImageButton}.
 */
public class ThemedContexts {

    /**
     * Callers must build views on the returned context, not on the one passed in.
     */
    public static Context wrap(Context context) {
        return TintContextWrapper.wrap(context);
    }
}
