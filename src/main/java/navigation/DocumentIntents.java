/*
 * Turns a menu entry into the fragment that shows it. hasScreen answers whether a MenuItem can
 * open here, from the SCREENS set or, for link menus, from its link list. newFragment switches on
 * the menu type and builds the fragment, passing a copy of the host's extras as arguments.
 * createFragment rebuilds a MenuItem from a tag and also serves the forced-update screen. build
 * wraps a document folder entry in a FOLDER_DOC or DOC menu item. SCREENS and the switch must name
 * the same types, because hasScreen decides whether a menu appears while newFragment decides what
 * opens.
 */
package navigation;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.newPermission.NewPermissionFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.newPermission.details.NewPermissionDetailsFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.addImage.AddPermissionProfilePicFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.editGpsNotifications.EditGpsNotificationsFragment;
import android.content.Context;
import android.os.Bundle;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar.events.CalendarFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.FeedFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.list.PermissionsFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.listEntrance.PermissionsListEntranceFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.newPermission.document.NewPermissionDocumentFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.sendPosition.SendPositionFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.accounts.AccountsFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.contextSelector.ContextSelectorFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.profile.UserProfileFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.chat.chat.ChatMessagesFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.chat.conversations.ConversationsFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.addMessages.PostMessageFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.messages.MessagesPostedFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.updateApp.ForceUpdateAppFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.supports.RequisitionsFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.user.changeImage.ChangeProfilePicFragment;

import app.channels.ChannelsFragment;
import app.documents.DocumentsFragment;
import app.options.OptionsFragment;
import app.links.LinksFragment;
import app.password.ChangePasswordFragment;
import app.pendency.ui.PendencyFragment;

import entrance.select.SelectEntrancesFragment;

import models.Document;

import ui.docs.DocsFragment;
import ui.fragments.BaseFragment;

/**
 * The menu type to screen table: builds the fragment that shows a MenuItem inside a host activity
 * (SimpleMenuFragmentActivity, SimpleFragmentActivity or a tab of the main screen).
 */
public final class DocumentIntents {

    /**
     * A screen type kept inside this class; it is listed in SCREENS and matched in the switch like
     * the MenuItem types.
     */
    private static final String EDIT_GPS_NOTIFICATIONS = "EDIT_GPS_NOTIFICATIONS";

    /**
     * The forced-update screen (no menu type names it): opened by the main screen when the server
     * asks for a newer version; without a download URL its button opens the store.
     */
    public static final String UPDATE_APP = "UPDATE_APP";

    /**
     * The menu types newFragment has a screen for.
     */
    private static final Set<String> SCREENS = new HashSet<>(Arrays.asList(
            MenuItem.FEED, MenuItem.CALENDAR, MenuItem.NOTIFICATIONS, MenuItem.SUPPORT,
            MenuItem.ADD_SUPPORT, MenuItem.FOLDER_DOC, MenuItem.DOC, MenuItem.ARRIVAL,
            MenuItem.SEND_MESSAGE, MenuItem.SEE_SENT_MESSAGES, MenuItem.MY_PROFILE,
            MenuItem.CHANGE_PASSWORD, MenuItem.MULTI_LOGIN, MenuItem.LIST_PERMISSIONS,
            MenuItem.PERMISSIONS_LIST_ENTRANCE, MenuItem.SELECT_ENTRANCES,
            MenuItem.NEW_PERMISSION_DOCUMENT, MenuItem.PROFILE_SELECTOR, MenuItem.CHAT,
            ConversationsFragment.CONVERSATION_MENU_TYPE, MenuItem.NEW_PERMISSION,
            MenuItem.NEW_PERMISSION_DETAILS, MenuItem.PERMISSIONS_DETAILS, EDIT_GPS_NOTIFICATIONS,
            MenuItem.UPDATE_PROFILE_PIC, MenuItem.PARENT_MENU));

    /**
     * Holds only static methods; the private constructor blocks instances.
     */
    private DocumentIntents() {
    }

    public static boolean hasScreen(MenuItem menuItem) {
        // A null item has no screen, so callers need no null check of their own.
        if (menuItem == null) {
            return false;
        }
        // Link menus (OTHER, LINK_CLIENT) are not in SCREENS; they count as having a screen only
        // when they carry at least one link descriptor, so a null or empty list gives false.
        if (isLinkMenu(menuItem)) {
            return menuItem.getLinkDescriptors() != null && !menuItem.getLinkDescriptors().isEmpty();
        }
        // This checks the type only: PERMISSIONS_LIST_ENTRANCE counts as having a screen, although
        // newFragment returns null for it without a PERMISSIONS_LIST argument.
        return SCREENS.contains(menuItem.getFragmentType());
    }

    private static boolean isLinkMenu(MenuItem menuItem) {
        // The constant comes first in each equals, so a null fragment type gives false instead of
        // throwing.
        return MenuItem.OTHER.equals(menuItem.getFragmentType()) || MenuItem.LINK_CLIENT.equals(menuItem.getFragmentType());
    }

    /**
     * Returns null for a type that has no fragment screen. Screens opened as activities
     * (settings, id card, links, add user) are routed by MessageUtils before reaching here.
     *
     * @param context the tab host that asks for a page, or null when the fragment opens inside a
     *                stack host (SimpleMenuFragmentActivity), which can push further screens itself
     * @param extras  the host's extras; screens that take a bundle get them as arguments
     */
    public static BaseFragment newFragment(Context context, MenuItem menuItem, Bundle extras) {
        // A switch on a null string would throw, so a null type is caught here and gives null.
        if (menuItem == null || menuItem.getFragmentType() == null) {
            return null;
        }
        // A copy of the extras, so arguments the fragments read or add do not change the host's
        // bundle; with no extras the fragments still get an empty bundle, never null.
        Bundle args = extras != null ? new Bundle(extras) : new Bundle();

        switch (menuItem.getFragmentType()) {
            case MenuItem.FEED:
                return new FeedFragment();
            case MenuItem.CALENDAR:
                return CalendarFragment.newInstance();
            case MenuItem.NOTIFICATIONS:
                return new PendencyFragment();
            case MenuItem.SUPPORT:
                return RequisitionsFragment.newInstance(args);
            case MenuItem.ADD_SUPPORT:
                // Inside a tab the channel pick opens the support form as an activity; inside a
                // stack host it pushes the form.
                return ChannelsFragment.newInstance(context != null);
            case MenuItem.FOLDER_DOC:
                return DocumentsFragment.newInstance(menuItem.getIdDocument());
            case MenuItem.DOC:
                return DocsFragment.newInstanceForDocument(menuItem.getIdDocument());
            case MenuItem.ARRIVAL:
                return SendPositionFragment.newInstance();
            case MenuItem.SEND_MESSAGE:
                return PostMessageFragment.newInstance();
            case MenuItem.SEE_SENT_MESSAGES:
                return MessagesPostedFragment.newInstance();
            case MenuItem.CHAT:
                return ConversationsFragment.newInstance();
            case ConversationsFragment.CONVERSATION_MENU_TYPE:
                // Bundle.getInt returns 0 when ID_CONVERSATION is absent, so the chat opens with
                // conversation id 0 rather than failing here.
                return ChatMessagesFragment.newInstance(args.getInt("ID_CONVERSATION"));
            case MenuItem.MY_PROFILE:
                return UserProfileFragment.newInstance();
            case MenuItem.CHANGE_PASSWORD:
                return ChangePasswordFragment.newInstance();
            case MenuItem.MULTI_LOGIN:
                return new AccountsFragment();
            case MenuItem.LIST_PERMISSIONS:
                // Several screens are built through companion or factory objects instead of
                // newInstance; the arguments copy goes only to those that take it.
                return PermissionsFragment.factory.create();
            case MenuItem.PERMISSIONS_LIST_ENTRANCE:
                // It shows the permissions list the gate list hands it; a menu of this type has none
                // (its tab lists its sub-menus).
                return args.containsKey("PERMISSIONS_LIST") ? PermissionsListEntranceFragment.Companion.newInstance() : null;
            case MenuItem.SELECT_ENTRANCES:
                return SelectEntrancesFragment.newInstance(args);
            case MenuItem.NEW_PERMISSION_DOCUMENT:
                return NewPermissionDocumentFragment.companion.newInstance();
            case MenuItem.NEW_PERMISSION:
                return NewPermissionFragment.factory.create();
            case MenuItem.NEW_PERMISSION_DETAILS:
                return NewPermissionDetailsFragment.factory.newInstance(args);
            case MenuItem.PERMISSIONS_DETAILS:
                return AddPermissionProfilePicFragment.factory.fromArguments(args);
            case EDIT_GPS_NOTIFICATIONS:
                return EditGpsNotificationsFragment.Companion.fromArguments(args);
            case MenuItem.PROFILE_SELECTOR:
                return ContextSelectorFragment.newInstance(args);
            case MenuItem.UPDATE_PROFILE_PIC:
                return ChangeProfilePicFragment.FACTORY.newInstance(args);
            case MenuItem.PARENT_MENU:
                // A parent menu's row opens the list of its sub-menus, as its tab page does.
                return OptionsFragment.newInstance(menuItem, null);
            case MenuItem.OTHER:
            case MenuItem.LINK_CLIENT:
                // Reuses hasScreen, so an OTHER or LINK_CLIENT item without link descriptors
                // returns null instead of an empty links page.
                if (!hasScreen(menuItem)) {
                    return null;
                }
                // A null shouldOpenBrowser counts as false.
                return LinksFragment.newInstance(menuItem.getLinkDescriptors(),
                        menuItem.getShouldOpenBrowser() != null && menuItem.getShouldOpenBrowser());
            default:
                // Any type not listed, including UPDATE_APP, gives null; createFragment handles
                // UPDATE_APP before the switch is reached.
                return null;
        }
    }

    /**
     * SimpleFragmentActivity passes its EXTRA_FRAGMENT_TAG, which names the menu type of the
     * screen to show.
     */
    public static BaseFragment createFragment(Bundle extras, String fragmentTag) {
        // A null or empty tag returns null at once.
        if (fragmentTag == null || fragmentTag.isEmpty()) {
            return null;
        }
        // UPDATE_APP is not a menu type, so it is handled here; the download URL is null when the
        // extras are missing.
        if (UPDATE_APP.equals(fragmentTag)) {
            return ForceUpdateAppFragment.newInstance(extras != null ? extras.getString(ForceUpdateAppFragment.EXTRAS_URL_DOWNLOAD) : null);
        }
        // Any other tag is taken as a menu type. The null context marks a stack host, so
        // ADD_SUPPORT gets false for its tab flag.
        return newFragment(null, new MenuItem(fragmentTag), extras);
    }

    /**
     * The screen for one entry of a document folder: a sub-folder opens as another folder list,
     * any other entry as its document page.
     */
    public static BaseFragment build(Document document) {
        // No extras are passed, so the folder or document fragment gets an empty argument bundle
        // and reads only the document id.
        return newFragment(null, toMenuItem(document), null);
    }

    static MenuItem toMenuItem(Document document) {
        // Example: an entry of type "PASTA" with id 12 becomes a FOLDER_DOC item with document id
        // 12, opened by DocumentsFragment; "DOCUMENTO" becomes a DOC item, opened by DocsFragment.
        MenuItem menuItem = new MenuItem(isFolder(document) ? MenuItem.FOLDER_DOC : MenuItem.DOC);
        menuItem.setIdDocument(document.getId());
        // The title is set on the menu item only; for these two types newFragment reads just the
        // type and the id.
        menuItem.setTitle(document.getName());
        return menuItem;
    }

    static boolean isFolder(Document document) {
        String type = document.getType();
        // getType never returns null, so an untyped entry opens as a document. The prefix check
        // also accepts any type that starts with PASTA in any letter case; toUpperCase uses the
        // default locale.
        return type != null && type.toUpperCase().startsWith("PASTA");
    }
}
