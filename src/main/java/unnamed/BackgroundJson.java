package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a design's background: an image (a name under the catalog's base URL, an asset
 * name or a file path) or, when there is no image, a colour such as "#afa8b8".
 */
public class BackgroundJson implements Serializable {
    @SerializedName("background_image")
    @Expose
    public String backgroundImage;

    /**
     * A colour string such as "#afa8b8", for designs without a background image.
     */
    @SerializedName("background_color")
    @Expose
    public String backgroundColor;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public String toString() {
        // Shows both fields, including nulls, for logging.
        return "BackgroundJson{backgroundImage='" + backgroundImage + "', backgroundColor='" + backgroundColor + "'}";
    }
}
