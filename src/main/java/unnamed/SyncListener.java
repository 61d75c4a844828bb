package unnamed;

/**
 * Told when the catalog sync fails (SyncCallback at some callers is this interface).
 */
public interface SyncListener {
    /**
     * Called with a text describing why the sync failed.
     */
    void onSyncError(String message);
}
