/*
 * Routes menu taps and related requests to screens. openMenuItem(activity, info, item) starts the
 * activity-backed types itself and hands every other type to the five-argument openMenuItem. That
 * method checks DocumentIntents.hasScreen, then packs the item and any caller arguments into a
 * SimpleMenuFragmentActivity intent. openFragment, openFeedItem, openDocument and openFolder all
 * funnel into that same path, while links go through openLinks and showWebPage and toasts through
 * show. The class keeps no state; every method is static and returns quietly on null input.
 */
package navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.LinkDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.IdCard.IdCardActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.SimpleMenuFragmentActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.links.ExternalLinksActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.links.WebViewActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.addUser.AddUserActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.preLogin.PreLoginActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.changePassword.ChangePassActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.preferences.PreferencesActivity;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import app.media.AppUtils;
import login.LoginResponse;
import models.Document;
import ui.fragments.BaseFragment;

/**
 * The menu router: opens the screen of a MenuItem (an activity, or a fragment inside
 * SimpleMenuFragmentActivity through DocumentIntents), links, documents, and short messages.
 */
public final class MessageUtils {

    private MessageUtils() {
    }

    /**
     * Opens the screen of the item. The activity screens (settings, id card, links, add user,
     * change password, logout) are started here; every other type opens
     * SimpleMenuFragmentActivity, which asks DocumentIntents for its fragment.
     */
    public static void openMenuItem(Activity activity, LoginResponse info, MenuItem menuItem) {
        // A null type is rejected up front because switching on a null value throws
        // NullPointerException.
        if (activity == null || menuItem == null || menuItem.getFragmentType() == null) {
            return;
        }
        switch (menuItem.getFragmentType()) {
            case MenuItem.SETTINGS:
                activity.startActivity(new Intent(activity, PreferencesActivity.class));
                return;
            case MenuItem.DIGITAL_CARD_ID:
                // The card screen is positioned on the child whose name matches the item's title;
                // findCardPosition falls back to 0 when none does.
                openDigitalCardId(activity, info, findCardPosition(info, menuItem));
                return;
            case MenuItem.ADD_USER:
                AddUserActivity.start(activity, info);
                return;
            case MenuItem.MULTI_LOGIN:
                // Adds an account: the sign-in screens, which fetch the sign-in options themselves.
                PreLoginActivity.start(activity, null, false, true);
                return;
            case MenuItem.CHANGE_PASSWORD:
                ChangePassActivity.openChangePassword(activity, info);
                return;
            case MenuItem.LOGOUT:
                if (activity instanceof BaseActivityFragment) {
                    ((BaseActivityFragment) activity).showLogoffDialog();
                }
                return;
            case MenuItem.PERMISSIONS_LIST_ENTRANCE:
                // Its screen shows the list the gate list hands it (openMenuItem with args); a menu has none.
                return;
            case MenuItem.OTHER:
            case MenuItem.LINK_CLIENT:
                // Links are tried first; a link item with no links breaks out and reaches the
                // generic screen path below.
                if (openLinks(activity, menuItem)) {
                    return;
                }
                break;
            default:
                break;
        }
        // Every type that did not return above reaches the fragment host with no extra arguments
        // and the FAB not hidden.
        openMenuItem(activity, menuItem, null, false, false);
    }

    /**
     * The feed opened from the list screen; animated asks for the slide-in transition.
     */
    public static void openFeedItem(Activity activity, LoginResponse info, MenuItem menuItem, boolean animated) {
        if (activity == null || menuItem == null) {
            return;
        }
        // This is the same host path as a menu tap, but it skips the activity types of the switch,
        // so a feed item always goes to the fragment host.
        openMenuItem(activity, menuItem, null, false, animated);
    }

    /**
     * Opens the item's fragment screen with extra arguments (they reach the fragment through the
     * activity extras).
     */
    public static void openMenuItem(Activity activity, MenuItem menuItem, Bundle args, boolean animated) {
        openMenuItem(activity, menuItem, args, false, animated);
    }

    /**
     * Builds the SimpleMenuFragmentActivity intent. Both boxed flags accept null, which counts as
     * false.
     */
    public static void openMenuItem(Activity activity, MenuItem menuItem, Bundle args, Boolean hideFab, Boolean animated) {
        // Nothing opens for a type the app has no screen for (e.g. a parent menu, or a link menu
        // without links).
        if (activity == null || !DocumentIntents.hasScreen(menuItem)) {
            return;
        }
        Intent intent = new Intent(activity, SimpleMenuFragmentActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        // The menu and hide-FAB extras are written after the caller's bundle, so they override any
        // same-named keys in args.
        intent.putExtra("EXTRA_MENU", Parcels.wrap(menuItem));
        intent.putExtra("EXTRA_HIDE_FAB", hideFab != null && hideFab);
        SimpleMenuFragmentActivity.startActivityWithTransition(activity, intent, animated != null && animated);
    }

    /**
     * Shows a fragment built by the caller. A stack host pushes it on top of the current screen;
     * any other activity opens a new SimpleMenuFragmentActivity for the item instead.
     */
    public static void openFragment(Activity activity, MenuItem menuItem, BaseFragment fragment, boolean animated) {
        if (activity == null || menuItem == null) {
            return;
        }
        // Only a running SimpleMenuFragmentActivity can take the ready fragment instance; a null
        // fragment always goes to the new-activity path.
        if (activity instanceof SimpleMenuFragmentActivity && fragment != null) {
            String title = menuItem.getTitle();
            // An empty title falls back to the item's string resource, unless the item has no
            // default title.
            if (TextUtils.isEmpty(title) && menuItem.getTitleID() != MenuItem.NO_DEFAULT_TITLE) {
                title = activity.getString(menuItem.getTitleID());
            }
            ((SimpleMenuFragmentActivity) activity).openFragment(fragment, title);
        } else {
            // Here the fragment instance itself is dropped: only its arguments travel in the
            // intent to the new activity.
            openMenuItem(activity, menuItem, fragment != null ? fragment.getArguments() : null, false, animated);
        }
    }

    /**
     * Opens the id card screen on the given child. The position counts only the children whose
     * id is not "0", as the card screen does.
     */
    public static void openDigitalCardId(Activity activity, LoginResponse info, int position) {
        if (activity == null || info == null || info.getClients() == null) {
            return;
        }
        // A negative position is clamped to 0, the first card.
        IdCardActivity.start(activity, info.getClients(), info.getIdCardInfo(), info.getTranslations(), Math.max(position, 0));
    }

    /**
     * An id card item carries the child's name as its title (MenuItem.getConfigMenus).
     */
    private static int findCardPosition(LoginResponse info, MenuItem menuItem) {
        if (info == null || info.getClients() == null) {
            return 0;
        }
        // Counts as the card screen does, so clients with id "0" are skipped without advancing.
        // Example: ids "0", "12", "15" with the title matching client "15" give 1. With duplicate
        // names the first match wins; with no match the result is 0.
        int position = 0;
        for (Client client : info.getClients()) {
            if ("0".equalsIgnoreCase(client.getId())) {
                continue;
            }
            if (TextUtils.equals(client.getName(), menuItem.getTitle())) {
                return position;
            }
            position++;
        }
        return 0;
    }

    /**
     * A link menu with one link opens it directly; with several, the links list. Returns false
     * when the item has no links.
     */
    private static boolean openLinks(Activity activity, MenuItem menuItem) {
        List<LinkDescriptor> links = menuItem.getLinkDescriptors();
        if (links == null || links.isEmpty()) {
            return false;
        }
        // A null browser flag means the in-app browser.
        boolean inBrowser = menuItem.getShouldOpenBrowser() != null && menuItem.getShouldOpenBrowser();
        // A single link skips the list screen and uses the item's title as the page title.
        if (links.size() == 1) {
            showWebPage(activity, links.get(0).getUrl(), inBrowser, menuItem.getTitle());
            return true;
        }
        Intent intent = new Intent(activity, ExternalLinksActivity.class);
        // The list screen gets its own ArrayList copy of the links, wrapped for the parcel,
        // together with the browser choice.
        intent.putExtra("LINKS", Parcels.wrap(new ArrayList<>(links)));
        intent.putExtra("SHOULD_OPEN_LINK_USING_BROWSER", inBrowser);
        activity.startActivity(intent);
        return true;
    }

    /**
     * Opens a url in the system browser, or in the in-app browser.
     */
    public static void openUrl(Context context, String url, Boolean inBrowser) {
        showWebPage(context, url, inBrowser != null && inBrowser, null);
    }

    public static void showWebPage(Context context, String url, boolean inBrowser, String title) {
        // An empty url opens nothing.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (inBrowser) {
            AppUtils.openUrl(context, url);
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("title", title);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity; without it the start fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A document entry of a folder, opened as its own screen.
     */
    public static void openDocument(Activity activity, Document document) {
        if (document == null) {
            return;
        }
        // The document becomes a menu item, so it goes through the same hasScreen check and host
        // as a menu tap.
        openMenuItem(activity, DocumentIntents.toMenuItem(document), null, false, false);
    }

    public static void openFolder(Activity activity, int documentId, String title) {
        // The item carries just the folder's document id and title into the fragment host.
        MenuItem menuItem = new MenuItem(MenuItem.FOLDER_DOC);
        menuItem.setIdDocument(documentId);
        menuItem.setTitle(title);
        openMenuItem(activity, menuItem, null, false, false);
    }

    public static void show(Context context, String message, boolean longDuration) {
        // A null context or an empty message shows nothing.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        show(context, message, false);
    }

    /**
     * The sign-in (or password recovery) matches several school contexts: an activity opens the
     * context chooser, which returns the picked context's URL as REQUEST_BASE_URL under request
     * 800; without an activity the user is only told no single context fits.
     */
    public static void showProfilesMessage(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            SimpleMenuFragmentActivity.startActivityForResultWithMenu(activity, null,
                    new Intent(activity, SimpleMenuFragmentActivity.class), new MenuItem(MenuItem.PROFILE_SELECTOR), 800);
        } else if (context != null) {
            show(context, context.getString(R.string.no_profiles_message), true);
        }
    }
}
