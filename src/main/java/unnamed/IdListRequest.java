package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of the deleted-ids endpoints: the ids stored on the phone.
 */
public class IdListRequest {
    @Expose
    @SerializedName("sub_category_id")
    public Integer subCategoryId;
    @Expose
    @SerializedName("catalog_id_list")
    public ArrayList<Integer> catalogIdList;
    @Expose
    @SerializedName("json_id_list")
    public ArrayList<Integer> jsonIdList;

    public void setSubCategoryId(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setCatalogIdList(ArrayList<Integer> catalogIdList) {
        this.catalogIdList = catalogIdList;
    }

    public void setJsonIdList(ArrayList<Integer> jsonIdList) {
        this.jsonIdList = jsonIdList;
    }
}
