package unnamed;

/**
 * The AppCompat theme attributes that {@link ThemeUtils#checkAppCompatTheme} looks for.
 */
public class StyleableResources {
    public static final int[] AppCompatTheme = androidx.appcompat.R.styleable.AppCompatTheme;
    /**
     * This is the index of windowActionBar within AppCompatTheme, not an attribute id.
     */
    public static final int AppCompatTheme_windowActionBar = androidx.appcompat.R.styleable.AppCompatTheme_windowActionBar;
}
