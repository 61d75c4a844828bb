package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One catalog of a catalog list (backgrounds, stickers, shapes): id, name, cover image and flags.
 */
public class CatalogItem implements Serializable {
    @Expose
    @SerializedName("catalog_id")
    public Integer catalogId;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("compressed_img")
    public String compressedImg;
    @Expose
    @SerializedName("is_featured")
    public Integer isFeatured;
    @Expose
    @SerializedName("is_free")
    public Integer isFree;
    /** 1 when the catalog ships with the app rather than coming from the server. */
    @Expose
    @SerializedName("is_offline")
    public Integer isOffline;

    public Integer getCatalogId() {
        return catalogId;
    }

    public String getName() {
        return name;
    }

    public String getCompressedImg() {
        return compressedImg;
    }

    public Integer getIsFeatured() {
        return isFeatured;
    }

    public Integer getIsFree() {
        return isFree;
    }

    public boolean isOffline() {
        return isOffline != null && isOffline == 1;
    }
}
