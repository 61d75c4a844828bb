/*
 * Creates partial wake locks named "WorkManager: " plus a tag and records each one with its name
 * in a shared weak-keyed map, so logHeldWakeLocks can warn about any lock still held. Locks
 * dropped elsewhere leave the map after garbage collection. Both methods here lock the map before
 * touching it.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class WakeLockManager {

    public static final String TAG = Logger.tagWithPrefix("WakeLocks");

    public static final WeakHashMap<PowerManager.WakeLock, String> activeWakeLocks = new
            WeakHashMap<>();

    public static void logHeldWakeLocks() {
        Map<PowerManager.WakeLock, String> heldWakeLocks;

        synchronized (activeWakeLocks) {
            // Copying under the lock lets the isHeld checks and logging run without holding it,
            // and avoids iterating while newWakeLock adds entries.
            heldWakeLocks = new HashMap<>();
            heldWakeLocks.putAll(activeWakeLocks);
        }

        for (PowerManager.WakeLock wakeLock : heldWakeLocks.keySet()) {
            if (wakeLock != null && wakeLock.isHeld()) {
                String message = String.format("WakeLock held for %s", heldWakeLocks.get(wakeLock));
                Logger.get().warning(TAG, message);
            }
        }
    }

    public static PowerManager.WakeLock newWakeLock(Context context, String tag) {
        PowerManager powerManager =
                (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        String wakeLockName = StringUtils.concat("WorkManager: ", tag);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockName);
        synchronized (activeWakeLocks) {
            activeWakeLocks.put(wakeLock, wakeLockName);
        }

        return wakeLock;
    }
}
