/*
 * Each file name here must go through SessionCache.scopedKey before use, and the JSON keys are
 * then looked up inside that file. The pending-item constants point at DebugConfig's values, so a
 * change there moves both classes at once.
 */
package config;

/**
 * Names of the per-user local stores (SharedPreferences files, whose names carry "{userName}" for
 * SessionCache.scopedKey to fill in) and of the keys inside them.
 */
public final class TokenStorage {

    /** Preferences file holding the user's conversation list as one JSON string. */
    public static final String STORAGE_KEY_CONVERSATIONS_LOCAL = "conversations_{userName}";
    public static final String SHARED_PREFERENCE_KEY_CONVERSATIONS_STRING = "CONVERSATIONS_JSON";

    /** Preferences file holding the user's calendar events. */
    public static final String STORAGE_KEY_EVENTS_LOCAL = "events_{userName}";
    /**
     * This key is read inside STORAGE_KEY_EVENTS_LOCAL. EventService's per-month lists live in
     * STORAGE_KEY_EVENTS_MONTHS instead.
     */
    public static final String SHARED_PREFERENCE_KEY_EVENTS_STRING = "EVENTS_JSON";

    /** Preferences file holding the user's last calendar list of each month, and its grouping. */
    public static final String STORAGE_KEY_EVENTS_MONTHS = "events_months_{userName}";

    /**
     * Pending items ("pendências"): the per-user preferences file, the names of its answered and
     * unanswered lists, of the last sync time and of the pending count. They name the same entries
     * PendencyFragment reads through DebugConfig.
     */
    public static final String STORAGE_KEY_LAST_PENDENCY_SYNC = DebugConfig.PENDENCY_KEY;
    public static final String PENDENCY_APPROVED_CACHE_NAME = DebugConfig.ANSWERED_FILTER;
    public static final String PENDENCY_IGNORED_CACHE_NAME = DebugConfig.UNANSWERED_FILTER;
    public static final String SHARED_PREFERENCE_KEY_LAST_PENDENCY_SYNC_DATE = DebugConfig.LAST_SYNC_KEY;
    /**
     * This is the only pending-item name defined here rather than taken from DebugConfig.
     */
    public static final String SHARED_PREFERENCE_KEY_PENDENCY_COUNT = "PENDENCY_COUNT";

    private TokenStorage() {
    }
}
