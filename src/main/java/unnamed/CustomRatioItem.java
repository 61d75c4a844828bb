package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One preset canvas size of the custom ratio page (assets/custom_ratio.json), in pixels.
 */
public class CustomRatioItem {
    /**
     * Boxed, so a missing "width" key leaves null, and calling intValue on it throws.
     */
    @Expose
    @SerializedName("width")
    public Float width;
    @Expose
    @SerializedName("height")
    public Float height;

    public Float getWidth() {
        return width;
    }

    public Float getHeight() {
        return height;
    }
}
