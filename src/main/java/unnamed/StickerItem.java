/*
 * Maps one sticker to and from JSON through Gson. Each field is bound to its own JSON key and
 * carries @Expose, so a Gson built to require @Expose still reads and writes it. The getters and
 * setters pass values through unchanged.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one sticker of a design: its image, size in design units and whether its colour
 * may change; position, angle, colour, opacity and matrix come from {@link DesignItem}.
 */
public class StickerItem extends DesignItem {
    /**
     * Boxed like the size fields, so a key missing from the JSON leaves it null rather than zero,
     * and unboxing it then throws.
     */
    @SerializedName("id")
    @Expose
    public Integer id;

    @SerializedName("width")
    @Expose
    public Float width;

    @SerializedName("height")
    @Expose
    public Float height;

    @SerializedName("sticker_image")
    @Expose
    public String stickerImage;

    /**
     * Starts false through the no-argument constructor Gson uses, so a reply without this key
     * reads as false; an explicit JSON null still sets it to null.
     */
    @SerializedName("is_sticker_color_change")
    @Expose
    public Boolean stickerColorChange = false;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public String getStickerImage() {
        return stickerImage;
    }

    public void setStickerImage(String stickerImage) {
        this.stickerImage = stickerImage;
    }

    public Boolean getStickerColorChange() {
        return stickerColorChange;
    }

    public void setStickerColorChange(Boolean stickerColorChange) {
        this.stickerColorChange = stickerColorChange;
    }

    @Override
    public String toString() {
        // Also prints the inherited xPos, yPos, angle, color and opacity alongside the sticker's
        // own fields.
        return "StickerJson{id=" + id + ", xPos=" + xPos + ", yPos=" + yPos + ", width=" + width
                + ", height=" + height + ", angle=" + angle + ", stickerImage='" + stickerImage + '\''
                + ", color='" + color + "', opacity=" + opacity + ", stickerColorChange=" + stickerColorChange + '}';
    }
}
