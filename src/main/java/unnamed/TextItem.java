package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one text of a design: the words, font (an asset file name), size in design units,
 * colours as "#RRGGBB", opacity 0-100, shadow, alignment, spacing, position and angle. values holds
 * the text's 3x3 matrix once the design was edited.
 */
public class TextItem implements Serializable {
    @SerializedName("text")
    @Expose
    public String text;

    @SerializedName("font_name")
    @Expose
    public String fontName;

    @SerializedName("size")
    @Expose
    public Float size;

    @SerializedName("color")
    @Expose
    public String color;

    @SerializedName("opacity")
    @Expose
    public Integer opacity = 100;

    @SerializedName("shadow_color")
    @Expose
    public String shadowColor;

    @SerializedName("shadow_distance")
    @Expose
    public Float shadowDistance;

    @SerializedName("text_align")
    @Expose
    public Integer textAlign;

    @SerializedName("latter_spacing")
    @Expose
    public Float latter_spacing;

    @SerializedName("line_spacing")
    @Expose
    public Float line_spacing;

    @SerializedName("xPos")
    @Expose
    public Float xPos;

    @SerializedName("yPos")
    @Expose
    public Float yPos;

    @SerializedName("angle")
    @Expose
    public Double angle;

    @SerializedName("values")
    @Expose
    public float[] values;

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

    public Float getSize() {
        return size;
    }

    public void setSize(Float size) {
        this.size = size;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getOpacity() {
        return opacity;
    }

    public void setOpacity(Integer opacity) {
        this.opacity = opacity;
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

    public Float getLatter_spacing() {
        return latter_spacing;
    }

    public void setLatter_spacing(Float latter_spacing) {
        this.latter_spacing = latter_spacing;
    }

    public Float getLine_spacing() {
        return line_spacing;
    }

    public void setLine_spacing(Float line_spacing) {
        this.line_spacing = line_spacing;
    }

    public Float getXPos() {
        return xPos;
    }

    public void setXPos(Float xPos) {
        this.xPos = xPos;
    }

    public Float getYPos() {
        return yPos;
    }

    public void setYPos(Float yPos) {
        this.yPos = yPos;
    }

    public Double getAngle() {
        return angle;
    }

    public void setAngle(Double angle) {
        this.angle = angle;
    }

    public float[] getValues() {
        return values;
    }

    public void setValues(float[] values) {
        this.values = values;
    }

    @Override
    public String toString() {
        return "TextJson{text='" + text + "', fontName='" + fontName + "', size=" + size + ", color='" + color
                + "', opacity=" + opacity + ", textAlign=" + textAlign + ", xPos=" + xPos + ", yPos=" + yPos
                + ", angle=" + angle + '}';
    }
}
