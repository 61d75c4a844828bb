package unnamed;

/**
 * Ad settings: whether an item may go without ads. Read by {@link PurchaseGate}.
 */
public class AdSettings {
    /**
     * Defaults to false until set; PurchaseGate reads it for an item.
     */
    public boolean adFreeAllowed;
}
