package unnamed;

import android.graphics.Typeface;

/**
 * Holds the typeface, font name and text of a text item. Text starts as "Text", and the other
 * fields start as null.
 */
public class TextStyle {
    public Typeface typeface;
    public String fontName;
    public String text;

    public TextStyle() {
        text = "Text";
    }
}
