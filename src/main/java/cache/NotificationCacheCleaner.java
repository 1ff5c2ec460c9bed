/*
 * Clears an account's whole pending-items preference file, named by DebugConfig.PENDENCY_KEY,
 * through PrefsCacheCleaner.
 */
package cache;

import config.DebugConfig;

/**
 * The account's stored pending items and the time of their last sync.
 */
public class NotificationCacheCleaner extends PrefsCacheCleaner {
    public NotificationCacheCleaner() {
        super(DebugConfig.PENDENCY_KEY);
    }
}
