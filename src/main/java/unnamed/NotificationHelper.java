/*
 * Reports whether the app may post notifications, choosing the query by the running API level.
 * From API 24 it asks NotificationManager directly. On API 19 to 23 it reads the
 * OP_POST_NOTIFICATION constant and calls AppOpsManager.checkOpNoThrow for this app's uid and
 * package, both by reflection. Below API 19 it reports true. The NotificationManager is fetched
 * once in the constructor, so the Context must not be null.
 */
package unnamed;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class NotificationHelper {

    public final Context              context;
    public final NotificationManager notificationManager;

    public NotificationHelper(final Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    public boolean areNotificationsEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return notificationManager.areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Before API 24 the notification op is queried from AppOpsManager by reflection
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // For a static field Field.get ignores its argument, so Integer.class only fills
                // the parameter, and the cast unboxes the stored value.
                int value = (int) opPostNotificationValue.get(Integer.class);
                return (int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED;
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                // Any reflection failure, including a RuntimeException thrown during the call,
                // falls back to true, so the check leans toward reporting notifications as
                // enabled.
                return true;
            }
        } else {
            return true;
        }
    }
}
