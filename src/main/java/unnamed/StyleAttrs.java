package unnamed;

/**
 * The theme attribute holding the default image button style, for {@link TintedImageButton}.
 */
public class StyleAttrs {
    /**
     * This is a theme attribute id resolved against the current theme, not a style resource.
     */
    public static final int imageButtonStyle = androidx.appcompat.R.attr.imageButtonStyle;
}
