package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of the deleted-ids endpoints: the ids stored on the phone, in the same two lists as the
 * reply's {@link IdListResponse.Data}, and the sub category they belong to.
 */
public class IdListRequest extends IdListResponse.Data {
    /**
     * Boxed, so it stays null until setSubCategoryId is called; it travels with the two inherited
     * id lists.
     */
    @Expose
    @SerializedName("sub_category_id")
    public Integer subCategoryId;

    public void setSubCategoryId(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    /**
     * Both setters fill the lists of the parent Data, so request and reply use the same JSON keys.
     */
    public void setCatalogIdList(ArrayList<Integer> catalogIdList) {
        this.catalogIdList = catalogIdList;
    }

    public void setJsonIdList(ArrayList<Integer> jsonIdList) {
        this.jsonIdList = jsonIdList;
    }
}
