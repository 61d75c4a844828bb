package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The preset sizes of the custom ratio page, read from assets/custom_ratio.json; the page looks
 * them up by fixed positions (0 to 19).
 */
public class CustomRatioConfig {
    /**
     * Gson fills this from the "custom_ratio" array. It stays null when that key is absent.
     */
    @Expose
    @SerializedName("custom_ratio")
    public ArrayList<CustomRatioItem> customRatio;

    public ArrayList<CustomRatioItem> getCustomRatio() {
        return customRatio;
    }
}
