package unnamed;

import android.content.Context;

/**
 * Ad configuration for a set of {@link AdSettings}; {@link PurchaseGate} hands its gate to
 * {@link BaseAdGate}.
 */
public class AdsConfig {
    public Object adGate;

    /**
     * The returned config's adGate is always null here.
     */
    public static AdsConfig forSettings(Context context, AdSettings adSettings) {
        return new AdsConfig();
    }
}
