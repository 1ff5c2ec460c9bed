/*
 * Static helpers used across the app: they ask the PackageManager whether an activity exists for
 * web, mail, dialing or a given intent, and they launch it only in that case. They also request
 * missing runtime permissions, reshape text (capitalizing names, masking digits, pulling a video
 * id out of a URL), convert sizes, read the screen width and resolve colors. Color lookups read
 * per-user hex strings from SessionCache unless the use_school_colors resource flag forces the
 * bundled resource colors. They fall back to those resources on empty or unparseable input. The
 * only shared state is the fixed accentColors palette, which is indexed through hashString.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.session.SessionCache;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Application helper functions.
 */
public class AppUtils {

    /**
     * Fixed palette of 16 hex colors picked by pickPaletteColor. The index depends on the array
     * length and order, so adding, removing or reordering entries changes the color that every
     * existing identifier maps to.
     */
    private static String[] accentColors = new String[]{
            "#001f3f",
            "#7FDBFF",
            "#0074D9",
            "#39CCCC",
            "#3D9970",
            "#2ECC40",
            "#01FF70",
            "#FFDC00",
            "#FF851B",
            "#FF4136",
            "#85144b",
            "#F012BE",
            "#B10DC9",
            "#111111",
            "#AAAAAA",
            "#DDDDDD"
    };


    /**
     * Each of these three probes builds a sample intent with a placeholder target and only asks
     * the PackageManager whether some activity resolves it; nothing is launched.
     */
    public static boolean hasWebBrowser(Context context) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://site.example"));
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(browserIntent, 0);
        return list.size() > 0;
    }
    public static boolean hasEmailApp(Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("mailto:" + "user@mail.example"));
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(emailIntent, 0);
        return list.size() > 0;
    }
    public static boolean isDialerAvailable(Context context) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + "555010000"));
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(callIntent, 0);
        return list.size() > 0;
    }

    public static Boolean dialPhone(Activity activity, String phoneNumber) {
        // Strips parentheses, hyphens and spaces before building the tel: URI, so "(11) 5550-1000"
        // becomes "1155501000"; other characters such as '+' or '.' are kept. Returns false
        // without launching when no dialer resolves the intent.
        phoneNumber = phoneNumber.replace("(", "").replace(")", "").replace("-", "").replace(" ", "");
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(String.format("tel:%s", phoneNumber)));
        if (canHandleIntent(intent, activity)) {
            activity.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }
    /**
     * Resolve check behind every launcher here: true when at least one activity matches, which
     * lets callers return false instead of hitting the ActivityNotFoundException that
     * startActivity throws when nothing matches.
     */
    public static Boolean canHandleIntent(Intent intent, Context context) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        return list.size() > 0;
    }

    /**
     * Returns a bit set of installed handlers, with web = 1, email = 2 and phone = 4. A device
     * with a browser and a dialer but no mail app yields 1 | 4 = 5, and a device with none yields
     * 0.
     */
    public static int getCapabilityFlags(Context context) {
        int flags = 0;

        int capEmail = 2;
        int capWeb = 1;
        int capPhone = 4;

        flags = AppUtils.hasWebBrowser(context) ? flags | capWeb : flags;
        flags = AppUtils.hasEmailApp(context) ? flags | capEmail : flags;
        flags = AppUtils.isDialerAvailable(context) ? flags | capPhone : flags;

        return flags;
    }

    /**
     * Opens the caller-supplied URL when it is non-empty. Otherwise it tries the store URI built
     * from R.string.google_play_url_app and the package name, and falls back to the web URL from
     * R.string.google_play_web_url_app only when nothing handles that URI. Both store strings are
     * formatted before the branch, even when they go unused.
     */
    public static void rateApp(Activity activity, String clientVersionUrl) {

        String googlePlayUrl = activity.getResources().getString(R.string.google_play_url_app, "br.com.zalbenia.escolaemmovimento.beityaacov");
        String googlePlayWebUrl = activity.getResources().getString(R.string.google_play_web_url_app, "br.com.zalbenia.escolaemmovimento.beityaacov");
        if (isNotBlank(clientVersionUrl)) {
            openUrlChecked(activity, clientVersionUrl, true);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(googlePlayUrl));
            if (AppUtils.canHandleIntent(intent, activity)) {
                activity.startActivity(intent);
            } else {
                openUrlChecked(activity, googlePlayWebUrl, true);
            }
        }

    }

    public static Boolean openUrl(Context context, String url) {
        return openUrlWithTitle(context, url, new String());
    }
    public static Boolean openUrlWithTitle(Context context, String url, String title) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (AppUtils.canHandleIntent(intent, context)) {
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    public static Boolean openUrlChecked(Context context, String url, Boolean checkBlankUrl) {
        return openUrlFull(context, url, checkBlankUrl, new String());
    }

    /**
     * Same prefixing and resolve-then-launch steps as openUrlWithTitle; openUrlChecked, and
     * through it rateApp, reach the launch through here.
     */
    public static Boolean openUrlFull(Context context, String url, Boolean checkBlankUrl, String browserTitle) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        checkBlankUrl.booleanValue();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (AppUtils.canHandleIntent(intent, context)) {
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only null and "" count as blank, so "  " is not blank; isNotBlank is the exact negation.
     */
    public static boolean isBlank(String param) {
        return (param == null || param.length() == 0);
    }

    public static boolean isNotBlank(String param) {
        return (param != null && param.length() > 0);
    }

    /**
     * Below Android 6.0 it returns true without checking, since runtime permissions do not exist
     * there. Otherwise it collects every permission not yet granted. When all are granted, or the
     * array is empty, it returns true. If not, it starts one system request for just the missing
     * permissions under permissionResultConstant and returns false, leaving the outcome to the
     * activity's onRequestPermissionsResult.
     */
    public static boolean requestPermissionsIfNeeded(Activity activity, String[] mPermissions, int permissionResultConstant) {
        boolean hasAllPermissions = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> neededPermissions = new ArrayList<>();

            for (String permission : mPermissions) {
                if (!AppUtils.hasPermission(activity, permission)) {
                    neededPermissions.add(permission);
                    hasAllPermissions = false;
                }
            }

            if (hasAllPermissions) return true;

            if (neededPermissions.size() > 0) {
                // Copies the list into an array because ActivityCompat.requestPermissions takes a
                // String[].
                String[] perms = new String[neededPermissions.size()];

                for (int i = 0; i < neededPermissions.size(); i++) {
                    perms[i] = neededPermissions.get(i);
                }

                ActivityCompat.requestPermissions(activity, perms, permissionResultConstant);
            }
        }

        return hasAllPermissions;
    }

    /**
     * A null context yields false rather than an exception.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean canAccessPermission = false;
        if (context != null) {
            canAccessPermission = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }

        return canAccessPermission;
    }

    /**
     * Takes the text before the first space and capitalizes it through capitalizeWords, so "ANA
     * maria" gives "Ana". Null or empty input is returned as is. A name starting with a space
     * yields null, because its first split element is empty.
     */
    public static String capitalizeFirstName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }

        String[] nameArray = name.split(" ");

        if (nameArray.length > 0) {
            return capitalizeWords(nameArray[0]);
        }

        return name;
    }

    /**
     * Upper-cases the first character and lower-cases the rest with the default locale, so "sILVA"
     * becomes "Silva". Words shorter than two characters are only lower-cased, so "E" becomes "e".
     */
    public static String capitalizeWord(String str) {
        if (str.length() >= 2) {
            return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
        }
        return str.toLowerCase();
    }

    /**
     * Returns null for null or empty input. Otherwise it trims the input and rebuilds it word by
     * word, joined by single spaces: "  maria CLARA " becomes "Maria Clara". Splitting is on
     * single spaces, so consecutive inner spaces produce empty words that stay as extra spaces.
     */
    public static String capitalizeWords(String str) {
        try {
            if (isBlank(str)) return null;
            str = str.trim();
            String[] words = str.split(" ");

            if (words.length == 0) {
                return capitalizeWord(str);
            } else {
                String result = "";
                for (String word : words) {
                    result = String.format(Locale.getDefault(), "%s %s", result, capitalizeWord(word));
                }
                return result.trim();
            }
        } catch (IndexOutOfBoundsException exception) {
            return null;
        }
    }

    /**
     * Returns null for a null drawable. The 20 floats form a 4×5 ColorMatrix in row-major order.
     * The first three rows weight every input channel by zero and put red, green and blue in the
     * offset column, so each pixel's color channels become those constants. The fourth row copies
     * the source alpha, which keeps the shape's transparency.
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable == null) return null;
        final float red = (color & 0xFF0000) / 65535;
        final float green = (color & 0xFF00) / 255;
        final float blue = (color & 0xFF);
        final float alpha = 0;

        float[] matrix = {0, 0, 0, alpha, red, 0, 0, 0, alpha, green, 0, 0, 0, alpha, blue, 0, 0, 0, 1, 0};

        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);

        // mutate() gives this drawable its own state, so the filter does not spread to other
        // drawables loaded from the same resource.
        final Drawable wrappedDrawable = drawable.mutate();
        wrappedDrawable.setColorFilter(colorFilter);

        return wrappedDrawable;
    }

    /**
     * Requires both isAvailable and isConnected on the active network. A null context, a missing
     * service or no active network each give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Adds 0.5 before truncating, so non-negative results round to the nearest pixel. For example,
     * 3 dp at density 1.5 gives 4.5 + 0.5, which is 5 px, and 10 dp at density 1.33 gives 13.3 +
     * 0.5, which is 13 px.
     */
    public static int dpToPx(Resources resources, int dp) {

        float density = resources.getDisplayMetrics().density;
        int px = (int) (dp * density + 0.5f);

        return px;
    }

    /**
     * Walks the mask once, consuming input from the front. Each '#' takes the next input
     * character, and a literal also consumes the next input character when it is that same
     * literal; otherwise the literal is inserted. Output stops growing once the input runs out,
     * and input beyond the mask is dropped. With mask "#####-###": "12345678" gives "12345-678",
     * "12345-678" gives "12345-678" (the existing hyphen is consumed), and "123" gives "123".
     */
    public static String applyMask(String s, String mask) {
        StringBuilder sb = new StringBuilder();
        StringBuilder result = new StringBuilder(s);

        if (mask.length() > 0) {
            for (int i = 0; i < mask.length(); i++) {
                if (result.length() > 0) {
                    if (mask.charAt(i) == '#' || result.charAt(0) == mask.charAt(i)) {
                        sb.append(result.charAt(0));
                        result.delete(0, 1);
                    } else {
                        sb.append(mask.charAt(i));
                    }
                }
            }
        }

        return sb.toString();
    }

    /**
     * Uses the localized label resource when labelRes is non-zero, otherwise the literal
     * nonLocalizedLabel.
     */
    public static String getAppLabel(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * defaultColor is a color resource id resolved through ContextCompat, not a color value. Blank
     * input, or a string that Color.parseColor rejects, both yield the resource color.
     */
    public static int parseColorOrDefault(Context context, String color, int defaultColor) {
        int parsedColor;
        if (AppUtils.isBlank(color)) {
            parsedColor = ContextCompat.getColor(context, defaultColor);
        } else {
            try {
                parsedColor = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                Log.d("Invalid Color", "Invalid Color");
                parsedColor = ContextCompat.getColor(context, defaultColor);
            }
        }
        return parsedColor;
    }

    /**
     * Maps an identifier to a stable palette entry: hashString("ab") = 3105, and 3105 % 16 = 1, so
     * index 1 is used. Taking the remainder before Math.abs keeps negative hashes within -15..0,
     * so the index always falls within 0..15. Null or empty identifiers hash to 0 and get index 0.
     */
    public static String pickPaletteColor(String identifier) {
        int hashcode = hashString(identifier);
        int paletteIndex = Math.abs(hashcode % accentColors.length);
        return accentColors[paletteIndex];
    }

    /**
     * The context only gates the call; the token comes from the FirebaseInstanceId singleton and
     * may itself be null. The two caught exceptions also yield null.
     */
    public static String getPushToken(Context context) {
        String token = null;
        if (context != null) {
            try {
                token = FirebaseInstanceId.getInstance().getToken();
            } catch (NullPointerException e) {
                return null;
            } catch (IndexOutOfBoundsException error) {
                return null;
            }
        }
        return token;
    }

    /**
     * Computes hash * 31 + char for each character, since (hash << 5) - hash equals hash * 32 -
     * hash, with ordinary int wrap-around on overflow. For "ab": 97, then 97 * 31 + 98 = 3105.
     * Null or empty input returns 0.
     */
    public static int hashString(String str) {
        int hash = 0;
        if (TextUtils.isEmpty(str)) return hash;
        for (int i = 0; i < str.length(); i++) {
            hash = ((hash << 5) - hash) + str.charAt(i);
            hash |= 0;
        }
        return hash;
    }

    /**
     * Full display width in pixels times 0.75, rounded, so 1080 gives 810.
     */
    public static int getThreeQuarterScreenWidth(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        Point p = new Point();
        d.getSize(p);
        return Math.round(p.x * 0.75f);
    }

    /**
     * Overload that uses the user currently selected in SessionCache; the two-argument form does
     * the work, and the secondary and status-bar getters follow the same split.
     */
    public static int getPrimaryColor(Context context){
        return getPrimaryColor(context, SessionCache.getInstance(context).getSelectedUser());
    }

    /**
     * When the use_school_colors boolean resource is true, the bundled base_color_app wins and the
     * per-user value is never read. Otherwise the user's stored hex string is parsed, and empty or
     * unparseable values fall back to the same resource color.
     */
    public static int getPrimaryColor(Context context, User user){
        if (context.getResources().getBoolean(R.bool.use_school_colors)) {
            return ContextCompat.getColor(context, R.color.base_color_app);
        }

        String colorHex = SessionCache.getInstance(context).getPrimaryColor(user);

        try {
            return TextUtils.isEmpty(colorHex) ? ContextCompat.getColor(context, R.color.base_color_app) : Color.parseColor(colorHex);
        } catch (IllegalArgumentException e) {
            return ContextCompat.getColor(context, R.color.base_color_app);
        }
    }

    /**
     * Returns -1 when the WindowManager or its default display is unavailable, so callers must
     * treat a negative result as an unknown width.
     */
    public static int getScreenWidth(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (wm != null && wm.getDefaultDisplay() != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            return size.x;
        }

        return -1;
    }

    public static int getSecondaryColor(Context context){
        return getSecondaryColor(context, SessionCache.getInstance(context).getSelectedUser());
    }

    public static int getSecondaryColor(Context context, User user) {
        if (context.getResources().getBoolean(R.bool.use_school_colors)) {
            return ContextCompat.getColor(context, R.color.base_color_app_secondary);
        }

        String colorHex = SessionCache.getInstance(context).getSecondaryColor(user);

        try {
            return TextUtils.isEmpty(colorHex) ? ContextCompat.getColor(context, R.color.base_color_app_secondary) : Color.parseColor(colorHex);
        } catch (IllegalArgumentException e) {
            return ContextCompat.getColor(context, R.color.base_color_app_secondary);
        }
    }

    public static int getStatusBarColor(Context context){
        return getStatusBarColor(context, SessionCache.getInstance(context).getSelectedUser());
    }

    /**
     * Same order as getPrimaryColor (resource flag, then the session value, then the resource
     * fallback), with status_bar_color as the fallback.
     */
    public static int getStatusBarColor(Context context, User user) {
        if (context.getResources().getBoolean(R.bool.use_school_colors)) {
            return ContextCompat.getColor(context, R.color.status_bar_color);
        }

        String colorHex = SessionCache.getInstance(context).getStatusBarColor(user);

        try {
            return TextUtils.isEmpty(colorHex) ? ContextCompat.getColor(context, R.color.status_bar_color) : Color.parseColor(colorHex);
        } catch (IllegalArgumentException e) {
            return ContextCompat.getColor(context, R.color.status_bar_color);

        }
    }

    public static String extractYoutubeId(String url) {
        String videoId = "error";

        String regex = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";

        Pattern compiledPattern = Pattern.compile(regex);
        Matcher matcher = compiledPattern.matcher(url);

        if (matcher.find()) {
            videoId = matcher.group();
        }

        return videoId;
    }
}
