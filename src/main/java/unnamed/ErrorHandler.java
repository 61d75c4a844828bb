package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.alrebex.pregnancyphotoeditor.R;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Static helpers: the user-facing text of a failed server request (and showing it), reading a
 * bundled asset, the screen width, opening a link.
 */
public class ErrorHandler {

    /**
     * The server's own message for an ApiError; otherwise a text for the kind of failure.
     */
    public static String getErrorMessage(VolleyError error, Context context) {
        // An ApiError whose message is null or empty falls through to the checks below.
        if (error instanceof ApiError && error.getMessage() != null && !error.getMessage().isEmpty()) {
            return error.getMessage();
        }
        if (error instanceof NoConnectionError) {
            return context.getString(R.string.catalog_err_no_connection);
        }
        if (error instanceof TimeoutError) {
            return context.getString(R.string.catalog_err_timeout);
        }
        return context.getString(R.string.catalog_err_server);
    }

    /**
     * Shows the error's text as a toast.
     */
    public static void handleError(VolleyError error, Context context) {
        // A null context shows nothing.
        if (context == null) {
            return;
        }
        // A finishing or destroyed activity gets no toast.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        Toast.makeText(context, getErrorMessage(error, context), Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as handleError.
     */
    public static void showError(VolleyError error, Activity activity) {
        handleError(error, activity);
    }

    /**
     * Same as handleError.
     */
    public static void handle(VolleyError error, Activity activity) {
        handleError(error, activity);
    }

    /**
     * The text of a file in assets, or null when it cannot be read.
     */
    public static String readAsset(Context context, String fileName) {
        // try-with-resources closes the stream on both success and failure.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The text is decoded only after every byte is read, so a multi-byte UTF-8 character
            // split across two 8192-byte reads stays whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset gives null, so callers must check for it.
            return null;
        }
    }

    /**
     * Same as readAsset.
     */
    public static String readAssetFile(Context context, String fileName) {
        return readAsset(context, fileName);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // The width is in pixels, not dp.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Opens url in whatever app handles it (browser, store).
     */
    public static void openLink(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
