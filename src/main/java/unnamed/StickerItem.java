package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one sticker of a design: its image, position and size in design units, angle in
 * degrees, colour and opacity. values holds the sticker's 3x3 matrix once the design was edited.
 */
public class StickerItem implements Serializable {
    @SerializedName("id")
    @Expose
    public Integer id;

    @SerializedName("xPos")
    @Expose
    public Float xPos;

    @SerializedName("yPos")
    @Expose
    public Float yPos;

    @SerializedName("width")
    @Expose
    public Float width;

    @SerializedName("height")
    @Expose
    public Float height;

    @SerializedName("angle")
    @Expose
    public Double angle;

    @SerializedName("sticker_image")
    @Expose
    public String stickerImage;

    @SerializedName("color")
    @Expose
    public String color;

    @SerializedName("opacity")
    @Expose
    public Integer opacity = 100;

    @SerializedName("is_sticker_color_change")
    @Expose
    public Boolean stickerColorChange = false;

    @SerializedName("values")
    @Expose
    public float[] values;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public Float getWidth() {
        return width;
    }

    public void setWidth(Float width) {
        this.width = width;
    }

    public Float getHeight() {
        return height;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public Double getAngle() {
        return angle;
    }

    public void setAngle(Double angle) {
        this.angle = angle;
    }

    public String getStickerImage() {
        return stickerImage;
    }

    public void setStickerImage(String stickerImage) {
        this.stickerImage = stickerImage;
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

    public Boolean getStickerColorChange() {
        return stickerColorChange;
    }

    public void setStickerColorChange(Boolean stickerColorChange) {
        this.stickerColorChange = stickerColorChange;
    }

    public float[] getValues() {
        return values;
    }

    public void setValues(float[] values) {
        this.values = values;
    }

    @Override
    public String toString() {
        return "StickerJson{id=" + id + ", xPos=" + xPos + ", yPos=" + yPos + ", width=" + width
                + ", height=" + height + ", angle=" + angle + ", stickerImage='" + stickerImage + '\''
                + ", color='" + color + "', opacity=" + opacity + ", stickerColorChange=" + stickerColorChange + '}';
    }
}
