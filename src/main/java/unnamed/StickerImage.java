package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One image of a catalog (a background, sticker or shape) as the catalog images endpoint lists it.
 */
public class StickerImage implements Serializable {
    @Expose
    @SerializedName("img_id")
    public Integer imgId;
    @Expose
    @SerializedName("compressed_img")
    public String compressedImg;
    @Expose
    @SerializedName("thumbnail_img")
    public String thumbnailImg;
    @Expose
    @SerializedName("original_img")
    public String originalImg;
    /** 1 when usable without premium (or unlocked). */
    @Expose
    @SerializedName("is_free")
    public Integer isFree;

    public Integer getImgId() {
        return imgId;
    }

    public String getCompressedImg() {
        return compressedImg;
    }

    /**
     * Boxed, so this is null when the reply lacks is_free; check for null before unboxing.
     */
    public Integer getIsFree() {
        return isFree;
    }

    /**
     * Takes a primitive, so this setter can change the value but never set it back to null.
     */
    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }
}
