/*
 * Each field is bound to its JSON key and exposed to Gson, and the getters and setters pass values
 * through unchanged. Every number field is boxed, so keys missing from the JSON read as null.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one text of a design: the words, font (an asset file name), size in design units,
 * shadow colour, alignment and spacing; position, angle, colour, opacity and matrix come from
 * {@link DesignItem}.
 */
public class TextItem extends DesignItem {
    /**
     * Null when the key is missing; toString then prints null inside the quotes.
     */
    @SerializedName("text")
    @Expose
    public String text;

    @SerializedName("font_name")
    @Expose
    public String fontName;

    @SerializedName("size")
    @Expose
    public Float size;

    @SerializedName("shadow_color")
    @Expose
    public String shadowColor;

    @SerializedName("shadow_distance")
    @Expose
    public Float shadowDistance;

    @SerializedName("text_align")
    @Expose
    public Integer textAlign;

    /**
     * Gson matches the key string, not the field name, so "latter_spacing" must stay as written to
     * keep reading and writing the same JSON.
     */
    @SerializedName("latter_spacing")
    @Expose
    public Float letterSpacing;

    @SerializedName("line_spacing")
    @Expose
    public Float lineSpacing;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    /**
     * Returns the boxed value, so assigning a missing size to a float unboxes null and throws
     * NullPointerException; the other number getters behave the same.
     */
    public Float getSize() {
        return size;
    }

    public void setSize(Float size) {
        this.size = size;
    }

    public String getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
    }

    public Float getShadowDistance() {
        return shadowDistance;
    }

    public void setShadowDistance(Float shadowDistance) {
        this.shadowDistance = shadowDistance;
    }

    public Integer getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(Integer textAlign) {
        this.textAlign = textAlign;
    }

    public Float getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(Float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public Float getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(Float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    @Override
    public String toString() {
        // Leaves out shadow colour and distance, letter and line spacing, and the inherited
        // matrix, so two items that print alike can still differ in these.
        return "TextJson{text='" + text + "', fontName='" + fontName + "', size=" + size + ", color='" + color
                + "', opacity=" + opacity + ", textAlign=" + textAlign + ", xPos=" + xPos + ", yPos=" + yPos
                + ", angle=" + angle + '}';
    }
}
