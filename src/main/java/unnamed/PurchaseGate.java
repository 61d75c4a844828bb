/*
 * Gates ad items on their settings' adFreeAllowed flag, using the gate from the config built for
 * these settings; negate flips a Boolean.
 */
package unnamed;

import android.content.Context;

public class PurchaseGate extends BaseAdGate {

    public PurchaseGate(Context context, AdSettings adSettings) {
        super(AdsConfig.forSettings(context, adSettings).adGate);
    }

    @Override
    public boolean isItemAllowed(AdItem item) {
        return item.settings.adFreeAllowed;
    }

    @Override
    public boolean negate(Object value) {
        return !(boolean) value;
    }
}
