package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Static helpers of the app around an activity: the "still usable" check done before touching
 * an activity, permissions, opening links, sharing an image, writing an email, colour strings and
 * error reports.
 */
public class ActivityUtils {

    /**
     * True when context is not null and, if it is an activity, that activity is neither finishing
     * nor destroyed. Other contexts (the application) are always usable.
     */
    public static boolean isActivityValid(Context context) {
        if (context == null) {
            return false;
        }
        // Both checks are needed: an activity destroyed for a configuration change is not
        // finishing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /**
     * True when the activity is usable and may read images and use the camera.
     */
    public static boolean hasPermission(Activity activity) {
        // Both permissions must be granted, or the result is false. Nothing is requested here;
        // this only reads the current state.
        return isActivityValid(activity)
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens url in the app that handles it (browser or store).
     */
    public static void openUrl(Activity activity, String url) {
        if (!isActivityValid(activity) || url == null || url.isEmpty()) {
            return;
        }
        // startActivity throws ActivityNotFoundException when no app handles the URL, so the user
        // gets a toast instead of a crash.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No application can handle this request.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shares the image file at imagePath, with the app of packageName when it is not empty, else
     * through the system chooser.
     */
    public static void shareImage(Activity activity, String imagePath, String packageName) {
        if (!isActivityValid(activity) || imagePath == null || imagePath.isEmpty()) {
            return;
        }
        File file = new File(imagePath.startsWith("file://") ? imagePath.substring(7) : imagePath);
        // The authority must match the FileProvider declared in the manifest as
        // <package>.fileprovider. getUriForFile throws IllegalArgumentException for a file outside
        // that provider's paths.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without holding a storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // If a package is set but that app is missing, startActivity throws and the toast says
            // it is not installed.
            if (packageName != null && !packageName.isEmpty()) {
                intent.setPackage(packageName);
                activity.startActivity(intent);
            } else {
                activity.startActivity(Intent.createChooser(intent, "Share via"));
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "The application is not installed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the email app with address, subject and body filled in.
     */
    public static void sendEmail(Activity activity, String address, String subject, String body) {
        if (!isActivityValid(activity)) {
            return;
        }
        // ACTION_SENDTO with a bare mailto: limits the handlers to email apps. EXTRA_EMAIL must be
        // a String array, even for one address.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(Intent.createChooser(intent, "Send email"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No email application found.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Colour strings of the catalog may lack the leading '#' that Color.parseColor needs.
     */
    public static String normalizeColor(String color) {
        // A null color throws NullPointerException. For example, " ff0000 " becomes "#ff0000", and
        // "#fff" is returned unchanged.
        String trimmed = color.trim();
        return trimmed.startsWith("#") ? trimmed : "#" + trimmed;
    }

    /**
     * Formats an error report (for the crash log) from where it happened and what was known.
     */
    public static String buildErrorMessage(String module, String method, String step, String message,
                                           int code, String appName, String details) {
        // Null arguments print as "null". The lines keep this fixed order, with no newline after
        // Details.
        StringBuilder builder = new StringBuilder();
        builder.append("App: ").append(appName).append('\n');
        builder.append("Module: ").append(module).append('\n');
        builder.append("Method: ").append(method).append('\n');
        builder.append("Step: ").append(step).append('\n');
        builder.append("Code: ").append(code).append('\n');
        builder.append("Message: ").append(message).append('\n');
        builder.append("Details: ").append(details);
        return builder.toString();
    }
}
