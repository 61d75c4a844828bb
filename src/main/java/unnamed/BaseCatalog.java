package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What every catalog the server lists carries: its id, name, featured flag and offline flag.
 */
public class BaseCatalog implements Serializable {
    /**
     * Boxed Integers, so a field the server leaves out reads as null, not 0. Check for null before
     * unboxing.
     */
    @Expose
    @SerializedName("catalog_id")
    public Integer catalogId;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("is_featured")
    public Integer isFeatured;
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

    public Integer getIsFeatured() {
        return isFeatured;
    }
}
