/*
 * Gson data model for one card or design record. Each field is bound to a JSON key through
 * @SerializedName, and @Expose keeps the field when Gson is set to skip unannotated fields.
 * Numeric fields are boxed Integers, so a key missing from the JSON leaves them null instead of
 * zero.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CardObj {

    @Expose
    @SerializedName("catalog_id")
    public Integer catalogId;

    @Expose
    @SerializedName("id")
    public Integer cardId;

    @Expose
    @SerializedName("name")
    public String cardName;

    @Expose
    @SerializedName("thumbnail_img")
    public String thumbnailImg;

    @Expose
    @SerializedName("compressed_img")
    public String compressedImg;

    @Expose
    @SerializedName("original_img")
    public String originalImg;

    @Expose
    @SerializedName("json_list")
    public ArrayList<DesignJson> jsonList = null;

    @Expose
    @SerializedName("is_cache")
    public Integer isCache = 0;

    @Expose
    @SerializedName("json_id")
    public Integer jsonId;

    @Expose
    @SerializedName("sample_image")
    public String sampleImage;

    @Expose
    @SerializedName("is_free")
    public Integer isFree;

    @Expose
    @SerializedName("is_featured")
    public Integer isFeatured;

    @Expose
    @SerializedName("data")
    public DesignJson data;

    @Expose
    @SerializedName("updated_at")
    public String updatedAt;

    @Expose
    @SerializedName("height")
    public Integer height;

    @Expose
    @SerializedName("width")
    public Integer width;

    @Override
    public String toString() {
        // Lists the fields through data only; updatedAt, height and width do not appear in the
        // output.
        return "CardObj{" +
                "id=" + cardId +
                ", catalogId=" + catalogId +
                ", name='" + cardName + '\'' +
                ", thumbnailImg='" + thumbnailImg + '\'' +
                ", compressedImg='" + compressedImg + '\'' +
                ", originalImg='" + originalImg + '\'' +
                ", jsonListObj=" + jsonList +
                ", is_cache=" + isCache +
                ", jsonId=" + jsonId +
                ", sampleImage='" + sampleImage + '\'' +
                ", isFree=" + isFree +
                ", isFeatured=" + isFeatured +
                ", data=" + data +
                '}';
    }
}
