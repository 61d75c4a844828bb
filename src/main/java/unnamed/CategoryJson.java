package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A category's bundled sample list as JSON (the "bg_image_res" argument of the sample list).
 */
public class CategoryJson {
    @Expose
    @SerializedName("image_list")
    public ArrayList<DesignJson> imageList;

    public ArrayList<DesignJson> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<DesignJson> imageList) {
        this.imageList = imageList;
    }
}
