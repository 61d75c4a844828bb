/*
 * Wraps a paged JSON response whose data object holds category and link lists, a next-page flag
 * and a total record count, each mapped by its Gson key.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LinkListResponse extends BaseModel {
    @Expose
    @SerializedName("data")
    public ResponsePage response;

    /**
     * Non-static inner class, so creating one in code needs an enclosing LinkListResponse. Fields
     * stay null when their keys are absent, so check isNextPage and totalRecord for null before
     * unboxing.
     */
    public class ResponsePage {
        @Expose
        @SerializedName("category_list")
        public ArrayList<CatalogItem> categoryList;
        @Expose
        @SerializedName("is_next_page")
        public Boolean isNextPage;
        @Expose
        @SerializedName("link_list")
        public ArrayList<AdvertiseLink> linkList;
        @Expose
        @SerializedName("total_record")
        public Integer totalRecord;

        public ResponsePage() {
        }
    }

    public ResponsePage getResponse() {
        return this.response;
    }

    public void setResponse(ResponsePage responsePage) {
        this.response = responsePage;
    }
}
