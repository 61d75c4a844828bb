package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One catalog of a catalog list (backgrounds, stickers, shapes): id, name, cover image and flags.
 */
public class CatalogItem extends BaseCatalog {
    @Expose
    @SerializedName("compressed_img")
    public String compressedImg;
    @Expose
    @SerializedName("is_free")
    public Integer isFree;

    public String getCompressedImg() {
        return compressedImg;
    }

    public Integer getIsFree() {
        return isFree;
    }

    /**
     * Null, or any value but 1, counts as not offline. The null check comes first because
     * comparing with 1 unboxes.
     */
    public boolean isOffline() {
        return isOffline != null && isOffline == 1;
    }
}
