package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What a sticker and a text of a design both hold: position in design units, angle in degrees,
 * colour as "#RRGGBB", opacity 0-100, and values, the 3x3 matrix once the design was edited.
 */
public class DesignItem implements Serializable {
    /**
     * Boxed types, so a field missing from the JSON stays null instead of reading as 0.
     */
    @SerializedName("xPos")
    @Expose
    public Float xPos;

    @SerializedName("yPos")
    @Expose
    public Float yPos;

    @SerializedName("angle")
    @Expose
    public Double angle;

    @SerializedName("color")
    @Expose
    public String color;

    /**
     * A design without an opacity field counts as fully opaque.
     */
    @SerializedName("opacity")
    @Expose
    public Integer opacity = 100;

    /**
     * Null until the design was edited; then the nine floats of the 3x3 matrix.
     */
    @SerializedName("values")
    @Expose
    public float[] values;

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

    public float[] getValues() {
        return values;
    }

    public void setValues(float[] values) {
        this.values = values;
    }
}
