package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Handles request errors; on status 400 requests a new session, on 401 stores the returned error
 * cause as the session token and calls the sync manager again. Other errors are shown.
 */
public class LoginErrorListener implements Response.ErrorListener {

    public final CatalogSyncManager session;

    public LoginErrorListener(CatalogSyncManager session) {
        this.session = session;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are dropped when the session has no context.
        Context context = session.context;
        if (context != null) {
            if (error instanceof ApiError) {
                ApiError clientError = (ApiError) error;
                String errUsrMsg = "Status Code: " + clientError.getCode();
                switch (clientError.getCode()) {
                    case 400: {
                        // Requests the session with argument 1, whose answer fetches the page
                        // again.
                        session.requestSession(1);
                        break;
                    }
                    case 401: {
                        String errCause = clientError.getErrCause();
                        // An empty or null cause leaves the stored token alone and skips the
                        // retry.
                        if (errCause != null && !errCause.isEmpty()) {
                            PurchaseManager purchaseManager = PurchaseManager.getInstance();
                            purchaseManager.editor.putString("session_token", errCause);
                            // commit writes synchronously, so the new token is saved before the
                            // catalog fetch.
                            purchaseManager.editor.commit();

                            CatalogSyncManager.fetchCatalogPage(session);
                        }
                        break;
                    }
                    default: {
                        ErrorHandler.handleError(error, context);
                        break;
                    }
                }
            }  else {
                ErrorHandler.handleError(error, context);
            }
        }
    }
}
