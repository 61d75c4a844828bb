package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A request to the catalog server: posts a JSON body with the given headers (the bearer session
 * token) and reads the JSON reply into T with Gson. A reply whose code is not 200, or an HTTP error
 * with such a body, is delivered as an ApiError.
 */
public class ApiRequest<T> extends Request<T> {
    public final String jsonBody;
    public final Class<T> responseClass;
    public final Response.Listener<T> listener;
    /** HTTP headers sent with the request. */
    public final Map<String, String> headers = new HashMap<>();
    /**
     * Notes kept on the request by the callers (api name and request body); they are not sent.
     * One map under the names the callers use.
     */
    public final Map<String, String> params = new HashMap<>();
    /**
     * These are aliases of params: a value put under any of these names shows up under all of
     * them.
     */
    public final Map<String, String> extraParams = params;
    public final Map<String, String> requestParams = params;
    public final Map<String, String> cacheData = params;
    public final Map<String, String> requestInfo = params;

    public ApiRequest(int method, String url, String jsonBody, Class<T> responseClass, Map<String, String> headers,
                      Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.jsonBody = jsonBody;
        this.responseClass = responseClass;
        this.listener = listener;
        // putAll copies the entries, so later changes to the caller's map do not reach the
        // request.
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // Encoded as UTF-8 to match the declared content type; a null body sends nothing.
        return jsonBody == null ? null : jsonBody.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Falls back to UTF-8 when the response headers name no charset.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // An HTTP 200 reply whose JSON code is not 200, e.g. {"code":401,...}, is still
            // delivered as an error.
            ApiError apiError = toApiError(json);
            if (apiError != null) {
                return Response.error(apiError);
            }
            return Response.success(new Gson().fromJson(json, responseClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure above becomes a ParseError: a body that is not a JSON object, a Gson
            // mismatch, or an unknown charset.
            return Response.error(new ParseError(e));
        }
    }

    /**
     * An HTTP error (400, 401, 500 ...) whose body is the server's error JSON becomes an ApiError.
     */
    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        NetworkResponse response = volleyError.networkResponse;
        if (response != null && response.data != null) {
            try {
                // Always read as UTF-8 here, unlike the success path, which follows the charset
                // header.
                ApiError apiError = toApiError(new String(response.data, StandardCharsets.UTF_8));
                if (apiError != null) {
                    return apiError;
                }
            } catch (Exception e) {
                // not the server's error JSON: the original error is kept
            }
        }
        return volleyError;
    }

    @Override
    public void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * The error the body tells of, or null when its code is 200 (or it has none).
     */
    public static ApiError toApiError(String json) {
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        // A missing or null code counts as success, just like 200.
        if (!object.has("code") || object.get("code").isJsonNull() || object.get("code").getAsInt() == 200) {
            return null;
        }
        // A missing or null message or cause becomes "", so callers never get null for them.
        String message = object.has("message") && !object.get("message").isJsonNull() ? object.get("message").getAsString() : "";
        String cause = object.has("cause") && !object.get("cause").isJsonNull() ? object.get("cause").getAsString() : "";
        // getAsInt throws for a code that is not numeric; the callers then give a ParseError or
        // keep the original error.
        return new ApiError(object.get("code").getAsInt(), message, cause);
    }
}
