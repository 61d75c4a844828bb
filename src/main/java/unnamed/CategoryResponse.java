/*
 * Gson response model whose "data" object holds a "result" array of catalog entities, exposed
 * through getData and the category list accessors.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    public CategoryData data;

    public CategoryData getData() {
        return data;
    }

    public void setData(CategoryData data) {
        this.data = data;
    }

    /**
     * Inner, non-static class, so each instance belongs to an enclosing response.
     */
    public class CategoryData implements Serializable {
        @Expose
        @SerializedName("result")
        public ArrayList<CatalogEntity> result = null;

        public ArrayList<CatalogEntity> getCategoryList() {
            return result;
        }

        public void setCategoryList(ArrayList<CatalogEntity> result) {
            this.result = result;
        }

    }

}
