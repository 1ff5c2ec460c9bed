/*
 * Nothing here runs: the class holds only constants, read wherever the app needs a switch, an
 * intent extra name or a storage name. Storage names come in two kinds, file names and the keys
 * used inside those files, and every per-account name carries the same placeholder.
 */
package config;

/**
 * App-wide switches and the names of the local preference files and keys. A file name holding
 * "{userName}" is per account: SessionCache.scopedKey puts the account's internal key in its
 * place. The school data the resources answer brings is written under SCHOOL_PREFS with the KEY_*
 * names and read back through SessionCache's getters of the same names.
 */
public final class DebugConfig {

    /** Most tabs the main screen shows; further menus go under the "more" tab. */
    public static final int maxItems = 5;

    /** The splash draws its secondary background instead of the plain one. */
    public static final boolean useSecondaryBackground = false;

    /** The login screen shows its development styling. */
    public static final boolean DEBUG_STYLE = false;

    // Intent extras
    public static final String EXTRA_APP_CONTAINER = "EXTRA_APP_CONTAINER";
    public static final String EXTRA_DIRECT_LOGIN = "EXTRA_DIRECT_LOGIN";

    // App-wide preferences (not per account)
    /** The app's own preferences file; its "baseUrl" entry is the school server to use. */
    public static final String BASE_URL_PREFS = "br.com.zalbenia.escolaemmovimento.beityaacov";
    /**
     * This key lives inside BASE_URL_PREFS, whose file name has no placeholder, so one server
     * choice applies to every account on the device.
     */
    public static final String BASE_URL_KEY = "baseUrl";
    public static final String SESSION_PREFS = "session_prefs";
    /** The selected user as JSON, as older versions stored it. */
    public static final String USER_JSON_KEY = "USER_JSON";
    /** The device's push token. */
    public static final String TOKEN_KEY = "PUSH_TOKEN";
    public static final String SESSION_KEY = "SESSION_TOKEN";
    public static final String KEY_LOGIN_PERMISSIONS = "LOGIN_PERMISSIONS";
    public static final String NEWS_PREFS = "news_prefs";
    public static final String KEY_NEWS_POSTED = "NEWS_POSTED";

    // Per-account school data (written from the resources answer)
    public static final String SCHOOL_PREFS = "school_{userName}";
    public static final String KEY_SCHOOL_NAME = "SCHOOL_NAME";
    public static final String KEY_SCHOOL_PHONE = "SCHOOL_PHONE";
    public static final String KEY_SCHOOL_EMAIL = "SCHOOL_EMAIL";
    public static final String KEY_SCHOOL_ADDRESS = "SCHOOL_ADDRESS";
    public static final String KEY_SCHOOL_SITE = "SCHOOL_SITE";
    public static final String KEY_PRIMARY_COLOR = "PRIMARY_COLOR";
    public static final String KEY_SECONDARY_COLOR = "SECONDARY_COLOR";
    /** The school logo shown in the navigation header and dialogs. */
    public static final String KEY_SCHOOL_LOGO_URL = "SCHOOL_LOGO_URL";
    /** The logo and colour the splash shows for an app-container build. */
    public static final String KEY_SPLASH_LOGO_URL = "SPLASH_LOGO_URL";
    public static final String KEY_SPLASH_COLOR = "SPLASH_COLOR";
    public static final String KEY_STATUS_BAR_COLOR = "STATUS_BAR_COLOR";
    /** Any preferences file whose name holds the account key belongs to that account. */
    public static final String USER_PREFS_PATTERN = "{userName}";

    // Per-account session data
    public static final String LOGIN_PREFS = "login_{userName}";
    public static final String KEY_RESOURCES_JSON = "RESOURCES_JSON";
    public static final String KEY_USER_ID = "USER_ID";
    public static final String KEY_FIRST_ACCESS = "FIRST_ACCESS";
    public static final String USER_DATA_PREFS = "user_data_{userName}";
    /** The main screen type ("TAB_BAR", "GRID", "LISTA"). */
    public static final String DEFAULT_URL_KEY = "MAIN_MENU_TYPE";
    /** The stored permissions switch handed to the main screen. */
    public static final String CONFIG_FLAG_KEY = "PERMISSIONS_ENABLED";

    // Per-account answers to channel items and events ("{id}" = the item id)
    public static final String ANSWER_PREFS = "answers_{userName}";
    /**
     * Scoping works on two levels: the file (ANSWER_PREFS) is picked per account and this key per
     * item, so each account keeps one entry per answered item.
     */
    public static final String ANSWER_KEY = "ANSWER_{id}";
    public static final String EVENT_ANSWER_PREFS = "event_answers_{userName}";
    public static final String EVENT_ANSWER_KEY = "EVENT_ANSWER_{id}";

    // Per-account pending items
    public static final String PENDENCY_KEY = "pelnonex_{userName}";
    public static final String LAST_SYNC_KEY = "LAST_SYNC";
    /**
     * These name the answered and unanswered lists inside the pending-items file. TokenStorage
     * repeats them as its approved and ignored cache names.
     */
    public static final String ANSWERED_FILTER = "ANSWERED";
    public static final String UNANSWERED_FILTER = "UNANSWERED";

    // Default shared preferences (settings screen), per account
    public static final String ACCOUNT_PREFERENCE_KEY = "account";
    /**
     * Here the placeholder sits in a key rather than in a file name, so each account's switch
     * lives side by side with the others in the one default preferences file.
     */
    public static final String EVENT_ALERT_KEY = "event_alert_{userName}";
    public static final String MESSAGE_ALERT_KEY = "message_alert_{userName}";
    public static final String PUSH_ALERT_KEY = "push_alert_{userName}";
    public static final String ONBOARDING_KEY = "onboarding_done_{userName}";

    /**
     * The constructor is private, so no instance is ever made.
     */
    private DebugConfig() {
    }
}
