/*
 * Static helpers that pick between Activity methods by Build.VERSION.SDK_INT, using the newer call
 * where the platform has it and a fallback or no action otherwise. Permission requests take two
 * paths. On 23 and up, the activity is first offered its request code through
 * RequestCodeValidator, then the platform request runs. Below 23, the current grant state is
 * looked up and handed to the activity's OnRequestPermissionsResultCallback on the main thread.
 * Activities opt into either path by implementing the nested interfaces.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * Extending ContextCompat lets callers also reach its static helpers through this class.
 */
public class ActivityHelper extends ContextCompat {

    public ActivityHelper() {
    }

    public static void finishAffinityCompat(Activity activity) {
        activity.finishAffinity();
    }

    public static void finishAfterTransitionCompat(Activity activity) {
        // Below 21 there is no transition to wait for, so the activity simply finishes.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.finishAfterTransition();
        } else {
            activity.finish();
        }

    }

    /**
     * Always null, so callers must treat the delegate as absent.
     */
    public static PermissionCompatDelegate getPermissionCompatDelegate() {
        return null;
    }

    public static void postponeEnterTransitionCompat(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.postponeEnterTransition();
        }

    }

    public static void recreateCompat(Activity activity) {
        // Below 28, ActivityRecreator.recreate is tried first, and the platform recreate runs only
        // when it reports false.
        if (Build.VERSION.SDK_INT >= 28) {
            activity.recreate();
        } else if (!ActivityRecreator.recreate(activity)) {
            activity.recreate();
        }

    }

    public static void requestPermissionsCompat(final Activity activity, final String[] permissions, final int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            // The validator sees the code before the platform request is made, and only on 23 and
            // up.
            if (activity instanceof RequestCodeValidator) {
                ((RequestCodeValidator) activity).validateRequestPermissionsRequestCode(requestCode);
            }

            activity.requestPermissions(permissions, requestCode);
        } else if (activity instanceof OnRequestPermissionsResultCallback) {
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                // Runs on a later main-loop turn, so the result arrives asynchronously as it would
                // from the platform. An activity without the callback interface gets nothing
                // posted and never receives a result.
                public void run() {
                    int[] grantResults = new int[permissions.length];
                    PackageManager packageManager = activity.getPackageManager();
                    String packageName = activity.getPackageName();
                    int permissionCount = permissions.length;

                    for (int i = 0; i < permissionCount; ++i) {
                        // Each slot holds PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1) for the
                        // permission at the same index; no dialog is shown.
                        grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
                    }

                    ((OnRequestPermissionsResultCallback) activity).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            });
        }

    }

    public static void clearEnterSharedElementCallback(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.setEnterSharedElementCallback(null);
        }
    }

    public static void clearExitSharedElementCallback(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.setExitSharedElementCallback(null);
        }

    }

    public static boolean shouldShowRequestPermissionRationaleCompat(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            return activity.shouldShowRequestPermissionRationale(permission);
        } else {
            // Before 23, permissions are granted at install, so there is never a rationale to
            // show.
            return false;
        }
    }

    public static void startActivityForResultCompat(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }

    public static void startIntentSenderForResultCompat(Activity activity, IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    public static void startPostponedEnterTransitionCompat(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.startPostponedEnterTransition();
        }

    }

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public interface RequestCodeValidator {
        void validateRequestPermissionsRequestCode(int requestCode);
    }

    public interface PermissionCompatDelegate {
    }
}
