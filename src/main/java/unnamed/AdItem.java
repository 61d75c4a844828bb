package unnamed;

/**
 * An item that {@link PurchaseGate} decides on, with its settings.
 */
public class AdItem {
    /**
     * Null until set; PurchaseGate reads it for each item.
     */
    public AdSettings settings;
}
