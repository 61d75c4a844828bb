/*
 * Gson maps the reply's "data" object into Data, which holds two lists: catalog ids and json ids.
 * IdListRequest extends Data, so the request and the reply use the same JSON keys.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of the deleted-ids endpoints: which of the sent ids the server has removed.
 */
public class IdListResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    public Data data;

    public Data getData() {
        return data;
    }

    /**
     * When a key is missing from the JSON, Gson leaves that list null, so readers should check for
     * null before use.
     */
    public static class Data {
        @Expose
        @SerializedName("catalog_id_list")
        public ArrayList<Integer> catalogIdList;
        @Expose
        @SerializedName("json_id_list")
        public ArrayList<Integer> jsonIdList;

        @Override
        public String toString() {
            return "Data{catalogIdList=" + catalogIdList + ", jsonIdList=" + jsonIdList + '}';
        }
    }
}
