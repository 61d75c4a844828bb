/*
 * Holds one image sticker's placement and appearance: position, size, angle, opacity, roundness,
 * status, a nine-float value array and a drawable. It is Serializable, and Gson annotations map
 * each field to a JSON key. Fields are public and are also reachable through getters and setters.
 * setAllValues copies another item's state into this one field by field.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class ImageStickerItem implements Serializable {
    @SerializedName("id")
    @Expose
    public Integer id;

    @SerializedName("xPos")
    @Expose
    public Float xPos;

    @SerializedName("yPos")
    @Expose
    public Float yPos;

    @SerializedName("image_sticker_image")
    @Expose
    public String imageStickerImage;

    @SerializedName("angle")
    @Expose
    public Double angle;

    @SerializedName("is_round")
    @Expose
    public Integer isRound;
    @SerializedName("height")
    @Expose
    public Float height;

    @SerializedName("width")
    @Expose
    public Float width;

    /**
     * Opacity starts at 100, fieldType at -1 and both flags at false; Gson builds objects through
     * the no-argument constructor, so these values remain when the JSON omits the key.
     */
    @SerializedName("opacity")
    @Expose
    public Integer opacity = 100;

    @SerializedName("field_type")
    @Expose
    public Integer fieldType = -1;

    @SerializedName("isReEdited")
    @Expose
    public Boolean isReEdited = false;

    @SerializedName("status")
    @Expose
    public Integer status;

    /**
     * Primitive boolean, so unlike the boxed isReEdited it can never be null.
     */
    @SerializedName("isModified")
    @Expose
    public boolean isModified = false;

    /**
     * Starts as nine zeros. setValues replaces the array reference and getValues returns the live
     * array, so callers share and can mutate it.
     */
    @SerializedName("values")
    @Expose
    public float[] values = new float[9];

    @SerializedName("drawable")
    @Expose
    public Drawable drawable;

    /**
     * Only the id is set; every other field keeps its declared default or null.
     */
    public ImageStickerItem(Integer id) {
        this.id = id;
    }

    /**
     * Leaves every field at its declared default, with id null.
     */
    public ImageStickerItem() {
    }

    public Double getAngle() {
        return angle;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public Integer getFieldType() {
        return fieldType;
    }

    public Float getHeight() {
        return height;
    }

    public Integer getId() {
        return id;
    }

    public String getImageStickerImage() {
        return imageStickerImage;
    }

    public Integer getIsRound() {
        return isRound;
    }

    public Integer getOpacity() {
        return opacity;
    }

    public Boolean getReEdited() {
        return isReEdited;
    }

    public Integer getStatus() {
        return status;
    }

    public float[] getValues() {
        return values;
    }

    public Float getWidth() {
        return width;
    }

    public Float getXPos() {
        return xPos;
    }

    public Float getYPos() {
        return yPos;
    }

    public boolean isModified() {
        return isModified;
    }

    /**
     * Copies through the setters, so boxed values and the drawable are shared by reference with
     * the source item. The values array is not copied, so this item keeps its own. A null item
     * throws NullPointerException on the first getter.
     */
    public void setAllValues(ImageStickerItem item) {
        this.setId(item.getId());
        this.setXPos(item.getXPos());
        this.setYPos(item.getYPos());
        this.setImageStickerImage(item.getImageStickerImage());
        this.setAngle(item.getAngle());
        this.setIsRound(item.getIsRound());
        this.setHeight(item.getHeight());
        this.setWidth(item.getWidth());
        this.setOpacity(item.getOpacity());
        this.setFieldType(item.getFieldType());
        this.setReEdited(item.getReEdited());
        this.setStatus(item.getStatus());
        this.setModified(item.isModified());
        this.setDrawable(item.getDrawable());
    }

    public void setAngle(Double angle) {
        this.angle = angle;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setFieldType(Integer fieldType) {
        this.fieldType = fieldType;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImageStickerImage(String imageStickerImage) {
        this.imageStickerImage = imageStickerImage;
    }

    public void setIsRound(Integer isRound) {
        this.isRound = isRound;
    }

    public void setModified(boolean modified) {
        isModified = modified;
    }

    public void setOpacity(Integer opacity) {
        this.opacity = opacity;
    }

    public void setReEdited(Boolean reEdited) {
        isReEdited = reEdited;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setValues(float[] values) {
        this.values = values;
    }

    public void setWidth(Float width) {
        this.width = width;
    }

    public void setXPos(Float xPos) {
        this.xPos = xPos;
    }

    public void setYPos(Float yPos) {
        this.yPos = yPos;
    }

    @Override
    public String toString() {
        // Prints every field except the drawable, with the values array expanded element by
        // element.
        return "ImageStickerJson{" +
                "id=" + id +
                ", xPos=" + xPos +
                ", yPos=" + yPos +
                ", imageStickerImage='" + imageStickerImage + '\'' +
                ", angle=" + angle +
                ", isRound=" + isRound +
                ", height=" + height +
                ", width=" + width +
                ", opacity=" + opacity +
                ", fieldType=" + fieldType +
                ", isReEdited=" + isReEdited +
                ", status=" + status +
                ", isModified=" + isModified +
                ", values=" + Arrays.toString(values) +
                '}';
    }
}
