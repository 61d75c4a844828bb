package unnamed;

import android.content.Context;

/**
 * Where in-house ads are shown: the context their clicks open links from.
 */
public class AdsHost {
    public final Context context;

    public AdsHost(Context context) {
        // Kept as given; an activity passed here stays referenced by the host.
        this.context = context;
    }
}
