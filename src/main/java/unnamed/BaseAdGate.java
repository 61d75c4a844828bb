package unnamed;

/**
 * A gate that decides per {@link AdItem}; {@link PurchaseGate} extends it.
 */
public abstract class BaseAdGate {
    public final Object adGate;

    public BaseAdGate(Object adGate) {
        this.adGate = adGate;
    }

    /**
     * Decides for one item whether this gate lets it through.
     */
    public abstract boolean isItemAllowed(AdItem item);

    public abstract boolean negate(Object value);
}
