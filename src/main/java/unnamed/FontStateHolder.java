package unnamed;

/**
 * Process-wide mutable state for the text controls, shared through static fields.
 * LetterSpacingFragment reads letterSpacing truncated to int.
 */
public class FontStateHolder {
    public static float stickerZoom = 15.0f;
    public static int selectedIndex = 0;
    public static int stickerColor = -1;
    public static float stickerOpacity = 100.0f;
    public static float minProgress = 0.0f;
    public static float letterSpacing = 0.0f;
    public static float scale = 1.0f;
    public static float rotation = 360.0f;
    public static String lastText = "";
    public static float shadowRadius = 0.0f;
    public static String fontName = "";
    public static int color = -1;
    public static float opacity = 100.0f;
    public static float lineSpacing = 0.0f;
    public static float zoom = 15.0f;
}
