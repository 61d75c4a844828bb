package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Fields every reply of the catalog server carries: its code (200 for success) and message.
 */
public class BaseResponse extends BaseModel {
    /**
     * Boxed, so a reply without a code reads as null. Check for null before comparing with 200.
     */
    @Expose
    @SerializedName("code")
    public Integer code;
    @Expose
    @SerializedName("message")
    public String message;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
