package unnamed;

import com.android.volley.VolleyError;

/**
 * An error answered by the catalog server itself: its code (400 bad or missing session, 401
 * expired session, ...), message and cause. For 400/401 the cause may carry a fresh session token.
 */
public class ApiError extends VolleyError {
    public int code;
    public String message;
    public String errCause;

    public ApiError(int code, String message, String errCause) {
        super(message);
        this.code = code;
        this.message = message;
        this.errCause = errCause;
    }

    public int getCode() {
        return code;
    }

    public String getErrCause() {
        return errCause;
    }

    /**
     * Returns the message field, which toApiError sets to "" when the body has none.
     */
    @Override
    public String getMessage() {
        return message;
    }
}
