package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Handles a failed catalog list request of the sync: on 400 a new session is requested (which
 * fetches the list again); on 401 a token in the error cause is stored and the list fetched
 * again with it, so a 400 fetches it once. Other errors go to the sync listener, if one is set.
 */
public class CatalogListErrorListener implements Response.ErrorListener {
    public final CatalogSyncManager syncManager;

    public CatalogListErrorListener(CatalogSyncManager syncManager) {
        this.syncManager = syncManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Without a context nothing is done, and the sync listener is not told either.
        if (syncManager.context == null) {
            return;
        }
        if (error instanceof ApiError) {
            ApiError apiError = (ApiError) error;
            int code = apiError.getCode();
            if (code == 400) {
                // The session request with argument 4 is what fetches the list again. The 400 path
                // returns below without a second fetch.
                syncManager.requestSession(4);
            }
            if (code == 400 || code == 401) {
                String errCause = apiError.getErrCause();
                // A 401 with an empty or null cause stores no token, does not retry and does not
                // tell the listener.
                if (code == 401 && errCause != null && !errCause.isEmpty()) {
                    PurchaseManager purchaseManager = PurchaseManager.getInstance();
                    purchaseManager.editor.putString("session_token", errCause);
                    // commit writes synchronously, so the token is stored before the list is
                    // fetched again.
                    purchaseManager.editor.commit();
                    CatalogSyncManager.fetchCatalogList(syncManager);
                }
                return;
            }
        }
        // ApiError codes other than 400 and 401, and errors that are not ApiError, end here.
        if (syncManager.listener != null) {
            syncManager.listener.onSyncError(ErrorHandler.getErrorMessage(error, syncManager.context));
        }
    }
}
