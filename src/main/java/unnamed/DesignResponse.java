package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the design endpoint: one design (template) by its json id.
 */
public class DesignResponse extends BaseResponse {
    /**
     * Null when the reply has no data field.
     */
    @Expose
    @SerializedName("data")
    public DesignJson data;

    public DesignJson getData() {
        return data;
    }
}
