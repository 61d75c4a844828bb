package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of LoginResponse: the session token the catalog requests send as bearer token.
 */
public class LoginResponseChild {
    /**
     * Null when the JSON has no session_token key.
     */
    @Expose
    @SerializedName("session_token")
    public String sessionToken;

    public String getSessionToken() {
        return this.sessionToken;
    }
}
