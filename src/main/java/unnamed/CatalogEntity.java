package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A template category as the server lists it (with its featured sample designs) and as a row of
 * the sync table stores it (offline_json holds a bundled category's designs).
 */
public class CatalogEntity extends BaseCatalog {
    @Expose
    @SerializedName("offline_json")
    public String offlineJson;
    @Expose
    @SerializedName("updated_at")
    public String updatedAt;
    @Expose
    @SerializedName("featured_cards")
    public ArrayList<DesignJson> featuredCards;

    public CatalogEntity() {
    }

    /**
     * Leaves updatedAt and featuredCards null, so a row added from such an entity stores a null
     * updated_time.
     */
    public CatalogEntity(Integer catalogId, String name, Integer isOffline, String offlineJson) {
        this.catalogId = catalogId;
        this.name = name;
        this.isOffline = isOffline;
        this.offlineJson = offlineJson;
    }

    public Integer getIsOffline() {
        return isOffline;
    }

    public String getOfflineJson() {
        return offlineJson;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public ArrayList<DesignJson> getFeaturedCards() {
        return featuredCards;
    }
}
