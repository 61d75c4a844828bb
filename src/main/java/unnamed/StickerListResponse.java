/*
 * Gson maps the reply's data object onto Data, reached through getResponse(); its image list and
 * next-page flag are read from there.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of the catalog images endpoint: the images of one catalog (data.image_list).
 */
public class StickerListResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    public Data response;

    public Data getResponse() {
        return response;
    }

    public static class Data {
        @Expose
        @SerializedName("image_list")
        public ArrayList<StickerImage> imageList;
        /**
         * Boxed and without a getter, so a reply lacking is_next_page leaves it null, as a missing
         * image_list leaves imageList.
         */
        @Expose
        @SerializedName("is_next_page")
        public Boolean isNextPage;

        public ArrayList<StickerImage> getImageList() {
            return imageList;
        }
    }
}
