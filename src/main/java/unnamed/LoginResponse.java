package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Session-token response of the catalog server; the token sits under the JSON key data.
 */
public class LoginResponse {
    /**
     * Gson leaves this null when the JSON has no data key.
     */
    @Expose
    @SerializedName("data")
    public LoginResponseChild response;

    public LoginResponseChild getResponse() {
        return this.response;
    }
}
