/*
 * Hands PrefsCacheCleaner the key under which the calendar events are stored.
 */
package cache;

import config.TokenStorage;

/**
 * The account's stored calendar events.
 */
public class CalendarCacheCleaner extends PrefsCacheCleaner {
    public CalendarCacheCleaner() {
        super(TokenStorage.STORAGE_KEY_EVENTS_LOCAL);
    }
}
