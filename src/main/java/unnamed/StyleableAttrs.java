package unnamed;

/**
 * The 24 tooltip style attributes that {@link PopupHost.Builder} reads by index. None is defined
 * here, so each read gives the builder's default.
 */
public class StyleableAttrs {
    /**
     * Indexes 0 to 23 may be read, but no entry names an attribute.
     */
    public static final int[] Tooltip = new int[24];
}
