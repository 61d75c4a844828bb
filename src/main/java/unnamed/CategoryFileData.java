package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The bundled assets/category.json: data.catalog_list, each category with its designs (json_list).
 */
public class CategoryFileData {
    @Expose
    @SerializedName("data")
    public Data data;

    public static class Data {
        @Expose
        @SerializedName("catalog_list")
        public ArrayList<CardObj> catalogList;
    }
}
