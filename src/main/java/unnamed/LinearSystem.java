package unnamed;

/**
 * The constraint solver's linear system, as {@link WidgetGroup} drives it: reset, minimize and
 * read the solved value of an anchor.
 */
public abstract class LinearSystem {

    public abstract void reset();

    /**
     * May throw; read values with getObjectValue only after it returns.
     */
    public abstract void minimize() throws Exception;

    public abstract int getObjectValue(Object anchor);
}
