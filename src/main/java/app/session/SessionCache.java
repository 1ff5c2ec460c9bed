/*
 * Keeps the app's session and per-user settings in SharedPreferences files and reaches the stored
 * user list through a UserRepository. Most readers build a preferences-file name with scopedKey,
 * which replaces {userName} in a pattern with the user's internal key, then read or write one
 * entry in that file through PrefsStore. getSelectedUser is what callers such as RequestManager
 * use to get the current user. It also repairs a selected user whose base URL is bad, or recovers
 * one from the legacy JSON entry, and saves it back. Selection changes clear the store's selection
 * before saving, and results come back through Callback.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import app.channel.ChannelItem;
import config.DebugConfig;
import storage.Callback;
import app.data.UserFileStore;
import app.data.UserRepository;
import cache.FileCacheCleaner;
import app.media.AppUtils;
import app.media.PrefsStore;
import parsers.LoginParser;
import app.login.LoginPermissionsFactory;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SessionCache {
    private static SessionCache instance;
    private Context context;
    private final UserRepository userStore;

    public SessionCache(Context context, UserRepository userRepository) {
        this.userStore = userRepository;
        this.context = context.getApplicationContext();
    }

    private User readStoredUser() {
        // The legacy user entry is one JSON string in the session file; empty or unparsable JSON
        // yields null, and the parse exception is discarded.
        String userJson = this.getString(DebugConfig.SESSION_PREFS, DebugConfig.USER_JSON_KEY);

        try {
            if (!TextUtils.isEmpty(userJson)) {
                return LoginParser.parseUser(new JSONObject(userJson));
            }
        } catch (Exception e) {
        }

        return null;
    }

    public static SessionCache getInstance(Context context) {
        if (instance == null) {
            // The shared instance is created on first use with a FileCacheCleaner as its user
            // repository; later calls ignore the context argument.
            instance = new SessionCache(context, new FileCacheCleaner());
        }

        return instance;
    }

    private PrefsStore sharedPrefs(String prefsName) {
        return new PrefsStore(this.context, prefsName);
    }

    public String getStatusBarColor(User user) {
        String prefsKey = this.scopedKey(DebugConfig.SCHOOL_PREFS, user);
        return this.getString(prefsKey, DebugConfig.KEY_STATUS_BAR_COLOR);
    }

    public Timestamp getTimestamp(User user, String basePrefsKey, String key) {
        String prefsKey = this.scopedKey(basePrefsKey, user);
        Long timestampMillis = this.getLong(prefsKey, key);
        // getLong defaults to 0, so a missing or non-positive value returns null; a stored 5000,
        // for example, gives a Timestamp 5000 ms after the epoch.
        if (timestampMillis > 0L) {
            return new Timestamp(timestampMillis);
        } else {
            return null;
        }
    }

    public User getSelectedUser() {
        User storedUser = this.userStore.getSelectedUser();
        boolean invalidBaseUrl = false;
        if (storedUser != null) {
            String baseUrl = storedUser.getBaseUrl();
            // A base URL must be a bare host: a blank value, or one containing a slash (such as
            // one with a scheme or a path), marks the user for repair.
            if (AppUtils.isBlank(baseUrl) || baseUrl.contains("/")) {
                invalidBaseUrl = true;
            }
        }

        // Without a usable selected user, the user is repaired (or read from the legacy JSON entry) and saved again.
        if (storedUser == null || invalidBaseUrl) {
            // With a bad base URL the stored user itself is repaired; with no stored user at all,
            // the legacy JSON entry is tried instead.
            User legacyUser = invalidBaseUrl ? storedUser : this.readStoredUser();
            if (legacyUser != null) {
                legacyUser.setSelected(true);
                // The recovered user is marked selected and given the fixed id -100 and the base
                // URL from getBaseUrl, which is the setting or the bare default host.
                legacyUser.setId(-100);
                legacyUser.setBaseUrl(this.getBaseUrl());
                User selected = legacyUser;
                // The method returns the repaired user whatever the save later reports through
                // this callback.
                this.userStore.saveUser(selected, "", new Callback() {
                    @Override
                    public void onSuccess() {
                        try {
                            UserFileStore.save(SessionCache.this.context, selected);
                            // Emptying the legacy JSON entry after the user file is written stops
                            // readStoredUser from recovering this user again.
                            SessionCache.this.putString(DebugConfig.SESSION_PREFS, DebugConfig.USER_JSON_KEY, "");
                        } catch (Exception e) {
                            Log.e("Save Error exception", e.getMessage());
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Save Error exception", e.getMessage());
                    }
                });
                storedUser = legacyUser;
            }
        }

        return storedUser;
    }

    public String scopedKey(String prefsName, User user) {
        // Without a user the pattern comes back unchanged, placeholder included; with internal key
        // 7, for example, user_{userName} becomes user_7.
        if (user == null) {
            return prefsName;
        } else {
            return this.substituteUserName(prefsName, user.getUserInternalKey());
        }
    }

    public String substituteUserName(String pattern, String userInternalKey) {
        return pattern.replace("{userName}", userInternalKey);
    }

    public String substituteUserEmail(String pattern, User user) {
        // Returns the pattern unchanged when the user or their email is null.
        return user != null && user.getEmail() != null ? pattern.replace("{userName}", user.getEmail()) : pattern;
    }

    public long getStoredUserCount() {
        return this.userStore.getUserCount();
    }

    public List<User> getAllUsers() {
        // Each user is copied into a new list before the store is closed; a null result from the
        // store gives an empty list.
        List<User> users = this.userStore.getAll();
        ArrayList result = new ArrayList();
        if (users != null) {
            Iterator iterator = users.iterator();

            while(iterator.hasNext()) {
                User user = (User)iterator.next();
                result.add(user.copy());
            }
        }

        this.userStore.close();
        return result;
    }

    public String buildEventAnswerKey(User user, Integer eventId) {
        // A negative id returns null. Otherwise {id} in the template is replaced by the id (12
        // gives a key containing 12), and the answer stored under that key in the user's
        // event-answer file is returned.
        if (eventId < 0) {
            return null;
        } else {
            String keyTemplate = DebugConfig.EVENT_ANSWER_KEY.replace("{id}", Integer.toString(eventId));
            String prefsKey = this.scopedKey(DebugConfig.EVENT_ANSWER_PREFS, user);
            return this.getString(prefsKey, keyTemplate);
        }
    }

    public LoginPermissionsFactory getConfigFlag(User user) {
        String prefsKey = this.scopedKey(DebugConfig.USER_DATA_PREFS, user);
        // The flag defaults to false when the user's data file has no entry for it.
        Boolean enabled = this.getBooleanOrDefault(prefsKey, DebugConfig.CONFIG_FLAG_KEY, false);
        LoginPermissionsFactory permissionsFactory = new LoginPermissionsFactory();
        permissionsFactory.setEnabled(enabled);
        return permissionsFactory;
    }

    public String getAnswerKey(User user, ChannelItem item) {
        boolean isEvent = item instanceof Event;
        Integer itemId = item.getId();
        // Events and other channel items keep their answers in separate files under separate key
        // templates.
        return isEvent ? this.buildEventAnswerKey(user, itemId) : this.buildAnswerKey(user, itemId);
    }

    public String getDefaultUrlKey(User user) {
        String prefsKey = this.scopedKey(DebugConfig.USER_DATA_PREFS, user);
        return this.getString(prefsKey, DebugConfig.DEFAULT_URL_KEY);
    }

    public String buildAnswerKey(User user, Integer channelId) {
        // Unlike the event variant, this method also accepts a null id and returns null for it.
        if (channelId == null || channelId < 0) {
            return null;
        } else {
            String keyTemplate = DebugConfig.ANSWER_KEY.replace("{id}", Integer.toString(channelId));
            String prefsKey = this.scopedKey(DebugConfig.ANSWER_PREFS, user);
            return this.getString(prefsKey, keyTemplate);
        }
    }

    public boolean isEventAlertEnabled(User user) {
        String alertPreference = this.scopedKey(DebugConfig.EVENT_ALERT_KEY, user);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Alert and onboarding settings live in the default preferences file, not in a PrefsStore
        // file, keyed by the scoped name; alerts default to on.
        return preferences.getBoolean(alertPreference, true);
    }

    public boolean isMessageAlertEnabled(User user) {
        String alertPreference = this.scopedKey(DebugConfig.MESSAGE_ALERT_KEY, user);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        return preferences.getBoolean(alertPreference, true);
    }

    public boolean isPushAlertEnabled(User user) {
        String alertPreference = this.scopedKey(DebugConfig.PUSH_ALERT_KEY, user);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        return preferences.getBoolean(alertPreference, true);
    }

    public boolean isOnboardingDone(User user) {
        String onboardingPreference = this.scopedKey(DebugConfig.ONBOARDING_KEY, user);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Onboarding defaults to not done.
        return preferences.getBoolean(onboardingPreference, false);
    }

    public void putBoolean(String prefsName, String key, Boolean value) {
        this.sharedPrefs(prefsName).putBoolean(key, value);
    }

    public void putInt(String prefsName, String key, Integer value) {
        this.sharedPrefs(prefsName).putInt(key, value);
    }

    public void putLong(String prefsName, String key, Long value) {
        this.sharedPrefs(prefsName).putLong(key, value);
    }

    public void putString(String prefsName, String key, String value) {
        this.sharedPrefs(prefsName).putString(key, value);
    }

    public void saveEventAnswer(User user, Integer eventId, String answer) {
        // Key and file match buildEventAnswerKey, so that method reads back what this one writes.
        String key = DebugConfig.EVENT_ANSWER_KEY.replace("{id}", Integer.toString(eventId));
        String prefsKey = this.scopedKey(DebugConfig.EVENT_ANSWER_PREFS, user);
        this.putString(prefsKey, key, answer);
    }

    public void saveAnswer(User user, ChannelItem item) {
        if (item instanceof Event) {
            this.saveEventAnswer(user, item.getId(), item.getAnswer());
        } else {
            this.saveNonEventAnswer(user, item.getId(), item.getAnswer());
        }

    }

    public void saveNonEventAnswer(User user, Integer channelId, String answer) {
        // Nothing is written for a null id or an empty answer, so any answer stored earlier stays.
        if (channelId != null && !TextUtils.isEmpty(answer)) {
            String key = DebugConfig.ANSWER_KEY.replace("{id}", Integer.toString(channelId));
            String prefsKey = this.scopedKey(DebugConfig.ANSWER_PREFS, user);
            this.putString(prefsKey, key, answer);
        }
    }

    public void saveAccessToken(String accessToken) {
        // Shares its entry with saveSessionToken and getLoginEmail.
        this.putString(DebugConfig.SESSION_PREFS, DebugConfig.TOKEN_KEY, accessToken);
    }

    public void saveRefreshToken(String refreshToken) {
        // Stored under the entry that getSessionToken reads.
        this.putString(DebugConfig.SESSION_PREFS, DebugConfig.SESSION_KEY, refreshToken);
    }

    public void selectUser(User user, Callback listener) {
        user.setSelected(true);
        // The store's selection is cleared first; only on success is the user, already flagged
        // selected, saved, and failures go to the listener when one is given.
        this.userStore.clearSelection(new Callback() {
            @Override
            public void onSuccess() {
                SessionCache.this.userStore.saveUser(user, "", listener);
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onError(e);
                }

            }
        });
    }

    public void clearPrefs(String prefsName) {
        this.sharedPrefs(prefsName).clear();
    }

    public void selectUsers(List<User> users, Callback listener) {
        // Requires a non-empty list: only the first user is flagged selected before the whole list
        // is saved.
        users.get(0).setSelected(true);
        this.userStore.clearSelection(new Callback() {
            @Override
            public void onSuccess() {
                SessionCache.this.userStore.saveUsers(users, "", listener);
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onError(e);
                }

            }
        });
    }

    public void clearUserData(User user) {
        // Clears the user's data file under three names: scoped by internal key, scoped by email,
        // and the unscoped pattern itself.
        this.clearPrefs(this.scopedKey(DebugConfig.USER_DATA_PREFS, user));
        this.clearPrefs(this.substituteUserEmail(DebugConfig.USER_DATA_PREFS, user));
        this.clearPrefs(DebugConfig.USER_DATA_PREFS);
    }

    public void deleteAllUsers(Callback listener) {
        this.userStore.deleteAll(listener);
    }

    public void clearUserPrefFiles(User user) {
        // The parent of the files directory is the app's data directory, whose shared_prefs folder
        // holds one XML file per preferences name.
        String packageName = this.context.getFilesDir().getParent();
        File packageDir = new File(packageName);
        File[] rootFiles = packageDir.listFiles();
        File[] prefFiles = null;

        for (File file : rootFiles) {
            if (file.getName().equalsIgnoreCase("shared_prefs")) {
                prefFiles = file.listFiles();
                break;
            }
        }

        if (prefFiles != null) {
            for (File file : prefFiles) {
                // Each file whose name contains the user's pattern is cleared through PrefsStore,
                // using its name without the .xml suffix.
                if (file.getName().contains(this.substituteUserName(DebugConfig.USER_PREFS_PATTERN, user.getUserInternalKey()))) {
                    this.clearPrefs(file.getName().replace(".xml", ""));
                }
            }
        }

    }

    public void saveSessionToken(String token) {
        this.putString(DebugConfig.SESSION_PREFS, DebugConfig.TOKEN_KEY, token);
    }

    public void clearSelectedUser(Callback listener) {
        Log.i("HTTP Cache", "clearSelectedUser");
        this.userStore.clearSelection(listener);
    }

    public void replaceSelectedUser(Callback listener) {
        // The selected user, repaired by getSelectedUser if needed, is passed to replaceUser, and
        // then the selection is cleared with no listener.
        this.userStore.replaceUser(this.getSelectedUser(), listener);
        this.clearSelectedUser((Callback)null);
    }

    public String getSchoolLogoUrl(User user) {
        return this.getString(this.scopedKey(DebugConfig.SCHOOL_PREFS, user), DebugConfig.KEY_SCHOOL_LOGO_URL);
    }

    public String getSchoolName(User user) {
        return this.getString(this.scopedKey(DebugConfig.SCHOOL_PREFS, user), DebugConfig.KEY_SCHOOL_NAME);
    }

    public String getSplashLogoUrl(User user) {
        return this.getString(this.scopedKey(DebugConfig.SCHOOL_PREFS, user), DebugConfig.KEY_SPLASH_LOGO_URL);
    }

    public synchronized String getSelectedBaseUrl() {
        User user = this.getSelectedUser();
        return user != null ? user.getBaseUrl() : null;
    }

    public synchronized String getBaseUrl() {
        String baseUrl = this.getString(DebugConfig.BASE_URL_PREFS, DebugConfig.BASE_URL_KEY);
        // A stored setting is returned as saved; only the default host is reduced to a bare host,
        // losing its scheme and every slash.
        if (AppUtils.isBlank(baseUrl)) {
            baseUrl = "https://school-portal.example";
            baseUrl = baseUrl.replace("http://", "");
            baseUrl = baseUrl.replace("https://", "");
            baseUrl = baseUrl.replace("/", "");
        }

        return baseUrl;
    }

    public Boolean getBoolean(String prefsName, String key) {
        return this.getBooleanOrDefault(prefsName, key, false);
    }

    public Boolean getBooleanOrDefault(String prefsName, String key, boolean defaultValue) {
        return this.sharedPrefs(prefsName).getBoolean(key, defaultValue);
    }

    public String getString(String prefsName, String key) {
        return this.sharedPrefs(prefsName).getString(key, (String)null);
    }

    public String getLoginEmail() {
        // Reads the entry that saveAccessToken and saveSessionToken write.
        return this.getString(DebugConfig.SESSION_PREFS, DebugConfig.TOKEN_KEY);
    }

    public int getInt(String prefsName, String key) {
        return this.getIntOrDefault(prefsName, key, 0);
    }

    public int getIntOrDefault(String prefsName, String key, Integer defaultValue) {
        return this.sharedPrefs(prefsName).getInt(key, defaultValue);
    }

    public Long getLong(String prefsName, String key) {
        // A missing entry reads as 0.
        return this.sharedPrefs(prefsName).getLong(key, Long.parseLong("0"));
    }

    public SharedPreferences getSharedPreferences(String prefsName, User user) {
        String prefsKey = this.scopedKey(prefsName, user);
        // Mode 0 is Context.MODE_PRIVATE; the file name is scoped to the user in the same way as
        // scopedKey.
        return this.context.getSharedPreferences(prefsKey, 0);
    }

    public String getPrimaryColor(User user) {
        return this.getString(this.scopedKey(DebugConfig.SCHOOL_PREFS, user), DebugConfig.KEY_PRIMARY_COLOR);
    }

    public String getSessionToken() {
        return this.getString(DebugConfig.SESSION_PREFS, DebugConfig.SESSION_KEY);
    }

    public String getSecondaryColor(User user) {
        return this.getString(this.scopedKey(DebugConfig.SCHOOL_PREFS, user), DebugConfig.KEY_SECONDARY_COLOR);
    }

    public String getSplashColor(User user) {
        return this.getString(this.scopedKey(DebugConfig.SCHOOL_PREFS, user), DebugConfig.KEY_SPLASH_COLOR);
    }

    /**
     * Name of the school context the selected user is signed in to (the stored school name).
     */
    public String getContextName() {
        return getSchoolName(getSelectedUser());
    }
}
