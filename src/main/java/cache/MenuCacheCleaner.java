/*
 * Hands PrefsCacheCleaner both the login preferences file and the key of the stored resources
 * JSON.
 */
package cache;

import config.DebugConfig;

/**
 * The account's stored resources answer (its menus), kept for starts without a connection.
 */
public class MenuCacheCleaner extends PrefsCacheCleaner {
    public MenuCacheCleaner() {
        super(DebugConfig.LOGIN_PREFS, DebugConfig.KEY_RESOURCES_JSON);
    }
}
