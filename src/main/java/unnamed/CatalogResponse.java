package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of the catalog content endpoint: one page of a catalog's designs (data.result), whether a
 * next page exists and the server's sync time to send next time.
 */
public class CatalogResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @Expose
        @SerializedName("result")
        public ArrayList<CardObj> result;
        @Expose
        @SerializedName("is_next_page")
        public Boolean isNextPage;
        @Expose
        @SerializedName("last_sync_time")
        public String lastSyncTime;

        /**
         * Returns the page's designs, not the Data object itself.
         */
        public ArrayList<CardObj> getData() {
            return result;
        }

        public Boolean getIsNextPage() {
            return isNextPage;
        }

        public String getLastSyncTime() {
            return lastSyncTime;
        }
    }
}
