package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alrebex.pregnancyphotoeditor.R;

/**
 * Reads this app's package info for display, such as the version label on the splash screen.
 */
public class AppInfo {
    public final Context context;

    public AppInfo(Context context) {
        this.context = context;
    }

    /**
     * "Version x.y" from the installed package, or an empty string when the package info or its
     * version name is not available.
     */
    public String getVersionText() {
        try {
            // Flags 0 ask only for the basic package fields, which include versionName.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info != null && info.versionName != null) {
                // splash_version is a format string that takes the version name as its one
                // argument.
                return context.getString(R.string.splash_version, info.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not found falls through to the empty label below.
            e.printStackTrace();
        }
        return "";
    }
}
