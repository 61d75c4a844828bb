package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Handles request errors; on status 400 requests a new session, on 401 stores the returned error
 * cause as the session token and fetches the catalog page again. Other errors are shown.
 */
public class CatalogPageErrorListener implements Response.ErrorListener {

    public final CatalogSyncManager syncManager;

    public CatalogPageErrorListener(CatalogSyncManager syncManager) {
        this.syncManager = syncManager;
    }

    /**
     * Unlike the list listener, other errors are shown through ErrorHandler instead of going to a
     * sync listener.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are dropped when the sync manager has no context.
        Context context = syncManager.context;
        if (context != null) {
            if (error instanceof ApiError) {
                ApiError apiError = (ApiError) error;
                switch (apiError.getCode()) {
                    case 400: {
                        // Requests the session with argument 1, whose answer fetches the page
                        // again.
                        syncManager.requestSession(1);
                        break;
                    }
                    case 401: {
                        String errCause = apiError.getErrCause();
                        // An empty or null cause leaves the stored token alone and skips the
                        // retry.
                        if (errCause != null && !errCause.isEmpty()) {
                            PurchaseManager purchaseManager = PurchaseManager.getInstance();
                            purchaseManager.editor.putString("session_token", errCause);
                            // commit writes synchronously, so the new token is saved before the
                            // catalog fetch.
                            purchaseManager.editor.commit();

                            CatalogSyncManager.fetchCatalogPage(syncManager);
                        }
                        // A 401 is never shown to the user, whether or not it retried.
                        break;
                    }
                    default: {
                        ErrorHandler.handleError(error, context);
                        break;
                    }
                }
            }  else {
                // Errors that are not ApiError carry no code and are shown as they are.
                ErrorHandler.handleError(error, context);
            }
        }
    }
}
