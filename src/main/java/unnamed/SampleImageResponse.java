package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of the samples endpoint: one page of designs under data.result and whether a next page
 * exists (data.is_next_page).
 */
public class SampleImageResponse {
    @Expose
    @SerializedName("data")
    public SampleData data;

    public SampleData getData() {
        return data;
    }

    public static class SampleData {
        @Expose
        @SerializedName("result")
        public ArrayList<DesignJson> items;
        @Expose
        @SerializedName("is_next_page")
        public Boolean hasMore;
    }
}
