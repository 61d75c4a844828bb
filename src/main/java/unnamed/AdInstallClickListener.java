package unnamed;

/**
 * A tap on an in-house ad card's install button: opens the ad's store link and logs the click as
 * AdItemClickListener does for a tap on the card.
 */
public class AdInstallClickListener extends AdItemClickListener {

    /**
     * Same behaviour as AdItemClickListener; only the type tells the two taps apart.
     */
    public AdInstallClickListener(InHouseAdAdapter adapter, NativeAd ad) {
        super(adapter, ad);
    }
}
