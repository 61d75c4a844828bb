package unnamed;

/**
 * The font last picked in the font panel (its asset path), shared by the text panels.
 */
public class FontSettings {
    /**
     * Static, so it lasts for the process and is shared by every panel.
     */
    public static String selectedFontName = "";
}
