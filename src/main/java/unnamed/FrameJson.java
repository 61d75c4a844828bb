package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a design's frame: an image drawn over the whole card, or none when empty.
 */
public class FrameJson implements Serializable {
    @SerializedName("frame_image")
    @Expose
    public String frameImage;

    public String getFrameImage() {
        return frameImage;
    }

    public void setFrameImage(String frameImage) {
        this.frameImage = frameImage;
    }

    @Override
    public String toString() {
        return "FrameJson{frameImage='" + frameImage + "'}";
    }
}
