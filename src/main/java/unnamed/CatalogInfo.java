/*
 * Plain data holder that Gson fills from JSON objects with snake_case keys and that can also be
 * written with Java serialization. All fields are public and boxed, so each one can be read or
 * written either directly or through its getter and setter, and any key absent from the JSON
 * leaves its field null rather than 0 or an empty list.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CatalogInfo implements Serializable {

    @Expose
    @SerializedName("last_sync_time")
    public String lastSyncTime;
    @Expose
    @SerializedName("json_id")
    public Integer jsonId;
    @Expose
    @SerializedName("sub_category_id")
    public Integer subCategoryId;
    /**
     * Starts as null, not an empty list, so readers must null-check before iterating when the JSON
     * omits advertise_id_list.
     */
    @Expose
    @SerializedName("advertise_id_list")
    public ArrayList<Integer> advIdList = null;
    @Expose
    @SerializedName("catalog_id")
    public Integer catalogId;
    @Expose
    @SerializedName("item_count")
    public Integer itemCount;
    @Expose
    @SerializedName("page")
    public Integer page;
    @Expose
    @SerializedName("platform")
    public String platform;

    public ArrayList<Integer> getAdvIdList() {
        return advIdList;
    }

    public Integer getCatalogId() {
        return catalogId;
    }

    public Integer getItemCount() {
        return itemCount;
    }

    public Integer getJsonId() {
        return jsonId;
    }

    public String getLastSyncTime() {
        return lastSyncTime;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getSubCategoryId() {
        return subCategoryId;
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * here.
     */
    public void setAdvIdList(ArrayList<Integer> advIdList) {
        this.advIdList = advIdList;
    }

    public void setCatalogId(Integer catalogId) {
        this.catalogId = catalogId;
    }

    public void setItemCount(Integer itemCount) {
        this.itemCount = itemCount;
    }

    public void setJsonId(Integer jsonId) {
        this.jsonId = jsonId;
    }

    public void setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setSubCategoryId(Integer subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

}
