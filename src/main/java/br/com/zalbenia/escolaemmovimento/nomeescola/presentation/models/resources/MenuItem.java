/*
 * Describes one entry of the app's navigation menus. An entry is built either from server JSON
 * (Gson names such as "nome" and "subMenus") or locally from a fragment-type string, and the class
 * is marked for Parceler. setFragmentType is the hub: the typed constructors and getFragmentType
 * all route through it to assign each type its fixed id, icons, title resources and flags. The
 * static builders take a LoginResponse and an array of configured fragment types. From these they
 * assemble the top bar, the PROFILE submenu of account actions, the grouped compose menu and the
 * grid submenus, linking children to parents through groupMenu. Several builders change the server
 * menu objects and lists they receive instead of working on copies.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.LinkDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission.LoginPermissions;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.login.LoginPermissionsFactory;
import config.DebugConfig;
import login.LoginResponse;
import app.media.AppUtils;

@Parcel
public class MenuItem implements Comparable<MenuItem> {

    /**
     * Type keys. Most are fragment types that setFragmentType switches on exactly. MENU_ALUNO and
     * GERAL are the only values setTypeMenu stores, and LIST, GRID and TAB are exhibition modes
     * for typeExhibitionMenu.
     */
    public static final String MENU_ALUNO = "MENU_ALUNO";
    public static final String GERAL = "GERAL";
    public static final String FEED = "FEED";
    public static final String OTHER = "OUTROS";
    public static final String DOC = "DOCUMENTO";
    public static final String FOLDER_DOC = "PASTA_DOCUMENTO";
    public static final String PARENT_MENU = "MENU_PAI";
    public static final String ARRIVAL = "ESTOU_CHEGANDO";
    public static final String SUPPORT = "ATENDIMENTO";
    public static final String CALENDAR = "AGENDA";
    public static final String PROFILE = "PERFIL";
    public static final String NOTIFICATIONS = "PENDENCIAS";
    public static final String SETTINGS = "CONFIGURACAO";
    public static final String MY_PROFILE = "MEU_PERFIL";
    public static final String LIST_PERMISSIONS = "LIST_PERMISSIONS";
    public static final String CHAT = "CHAT";
    public static final String LIST = "LISTA";
    public static final String GRID = "GRID";
    public static final String TAB = "TAB_BAR";
    public static final String ADD_USER = "CADASTRAR_USUARIO";
    public static final String ADD_SUPPORT = "ADD_SUPPORT";
    public static final String MULTI_LOGIN = "MULTI_LOGIN";
    public static final String LOGOUT = "LOGOUT";
    public static final String MENU_PARENT_GRID = "MENU_PAI_GRID";
    public static final String SEND_MESSAGE = "ENVIAR_MENSAGEM";
    public static final String SEE_SENT_MESSAGES = "VER_MENSAGENS_ENVIADAS";
    public static final String DIGITAL_CARD_ID = "DIGITAL_CARD_ID";
    public static final String NEW_PERMISSION = "NEW_PERMISSION";
    public static final String NEW_PERMISSION_DETAILS = "NEW_PERMISSION_DETAILS";
    public static final String NEW_PERMISSION_DOCUMENT = "NEW_PERMISSION_DOCUMENT";

    public static final String CREATE_CONTENT_LIST = "CREATE_CONTENT_LIST";
    public static final String PROFILE_SELECTOR = "PROFILE_SELECTOR";
    public static final String CHANGE_PASSWORD = "ALTERAR_SENHA";
    public static final String LINK_CLIENT = "LINK_CLIENTE";
    public static final String UPDATE_PROFILE_PIC = "UPDATE_PROFILE_PIC";
    public static final String PERMISSIONS_LIST_ENTRANCE = "PERMISSIONS_LIST_ENTRANCE";
    public static final String SELECT_ENTRANCES = "SELECT_ENTRANCES";
    public static final String PERMISSIONS_DETAILS = "PERMISSIONS_DETAILS";
    /**
     * Sentinel for "no resource set". A titleID still equal to it also makes getFragmentType rerun
     * setFragmentType.
     */
    public static final int NO_DEFAULT_TITLE = -1;

    /**
     * Server id. For most built-in types setFragmentType replaces it with a fixed negative value.
     * DOC, FOLDER_DOC, PARENT_MENU, the conversation type, EDIT_GPS_NOTIFICATIONS and unknown
     * types keep whatever id they had.
     */
    @SerializedName("id")
    @Expose
    private int id = 0;

    @SerializedName("nome")
    @Expose
    private String title;

    @SerializedName("descricao")
    @Expose
    private String description;

    @SerializedName("identificadorDocumento")
    @Expose
    private int idDocument = 0;

    /**
     * Starts as LIST when nothing overwrites it, but getTypeExhibitionMenu reports TAB whenever
     * AppUtils.isBlank accepts the stored value.
     */
    @SerializedName("exibicaoMenu")
    @Expose
    private String typeExhibitionMenu = LIST;

    /**
     * Boxed, so a missing order can be null. getPosition turns null into 0 and stores it, and
     * compareTo relies on that.
     */
    @SerializedName("ordem")
    @Expose
    private Integer position;

    @SerializedName("iconeFonte")
    @Expose
    private String fontAwesomeIcon;

    @SerializedName("temControleDePublicacoes")
    @Expose
    private Boolean hasPublicationControl;

    @SerializedName("apresentacao")
    @Expose
    private String typeImageToShow;

    @SerializedName("urlImagemBadge")
    @Expose
    private String imageBadgeUrl;

    /**
     * Starts true. showExternalLinkInBrowser needs it true, together with at least one link
     * descriptor, before filterVisibleItems keeps an item off the bar.
     */
    @SerializedName("abrirNavegadorMobile")
    @Expose
    private Boolean shouldOpenBrowser = true;

    @SerializedName("links")
    @Expose
    private List<LinkDescriptor> linkDescriptors = new ArrayList<>();

    @SerializedName("tipoMenu")
    @Expose
    private String fragmentType;

    /**
     * setSubMenus accepts null. getSubMenus masks a null with a fresh empty list that is not
     * stored.
     */
    @SerializedName("subMenus")
    @Expose
    private List<MenuItem> subMenus = new ArrayList<>();

    private String typeMenu; // nao esta no json

    private int titleActionbarId = NO_DEFAULT_TITLE;

    /**
     * Parent grouping entry, written by getSendMessageMenus and getSubMenus and tested by
     * hasGroup.
     */
    private MenuItem groupMenu = null;

    @Expose
    @SerializedName("naoLidos")
    private int numberUnreadItems = 0;

    /**
     * Aggregate unread count of the children, written through setNumberUnreadItemsGroup, which
     * sumSubItemsBadge calls.
     */
    private int numberUnreadItemsGroup = 0;

    /**
     * -1 means no icon. The per-type branches of setFragmentType fill this and drawableSelectedId,
     * and the reset at the top of that method does not touch them.
     */
    private int drawableId = -1;

    private int drawableSelectedId = -1;

    private int fontAwesomeId = -1;

    private boolean isSelected = false;

    /**
     * Title string resource, and also a marker: while it stays NO_DEFAULT_TITLE, every
     * getFragmentType call reapplies setFragmentType.
     */
    private int titleID = NO_DEFAULT_TITLE;

    /**
     * Only the ARRIVAL branch sets this; otherwise it stays 0.
     */
    private int selectedTitleRes;

    private int descriptionRes = NO_DEFAULT_TITLE;

    /**
     * Compose-menu icon and title. SUPPORT, SEE_SENT_MESSAGES and, inside getSendMessageMenus,
     * CHAT set them, and setFragmentType never resets them.
     */
    private int writeMenuDrawable = NO_DEFAULT_TITLE;

    private int writeMenuTitle = NO_DEFAULT_TITLE;

    /**
     * SUPPORT and SEE_SENT_MESSAGES turn this on and CALENDAR turns it off. Every other type keeps
     * the current value, because setFragmentType does not reset it.
     */
    private boolean showInWriteMenu = false;

    /**
     * Grid and list icons. setFragmentType resets both to -1 first, so types without their own
     * grid or list icon end with -1.
     */
    private int gridDrawable;

    private int listDrawable;

    /**
     * Tab-bar icons, reset to -1 by each setFragmentType and set only for CHAT and ADD_SUPPORT.
     */
    private int drawableActionBarId;

    private int drawableSelectedActionBarId;

    /**
     * True only after setFragmentType(MULTI_LOGIN); every other type resets it to false.
     */
    private boolean isUserAction;

    /**
     * Boxed; getCanCreateContent reads null as false. setFragmentType sets it true for CHAT,
     * SUPPORT and SEE_SENT_MESSAGES and false for every other type, so a value set earlier is lost
     * whenever that method runs.
     */
    private Boolean canCreateContent;


    /**
     * Leaves fragmentType null and skips setFragmentType. The first getFragmentType call then
     * applies the type setup, because titleID is still NO_DEFAULT_TITLE.
     */
    public MenuItem() {

    }

    public MenuItem(String fragmentType) {
        this();
        this.setFragmentType(fragmentType);
    }

    /**
     * Title and position are set before setFragmentType. That method leaves them alone except for
     * SELECT_ENTRANCES, whose branch replaces the title with a single space.
     */
    public MenuItem(String title, int position, String fragmentType) {
        this();
        this.title = title;
        this.position = position;
        this.setFragmentType(fragmentType);
    }

    /**
     * The passed icons are applied first. Any type whose branch sets drawableId or
     * drawableSelectedId, including unknown types that reach the default branch, replaces them.
     */
    public MenuItem(String title, int position, int itemDraw, int itemSelectedDraw, String fragmentType) {
        this();
        this.title = title;
        this.drawableId = itemDraw;
        this.drawableSelectedId = itemSelectedDraw;
        this.position = position;
        this.setFragmentType(fragmentType);
    }

    /**
     * titleId is set before setFragmentType, so it survives only for types whose branch calls no
     * setTitleID, such as CHAT, FOLDER_DOC, DOC and unknown types.
     */
    public MenuItem(int titleId, String fragmentType) {
        this();
        this.titleID = titleId;
        this.setFragmentType(fragmentType);
    }

    /**
     * The boxed arguments are unboxed into int fields, so a null argument throws
     * NullPointerException. The same overwrite order as in the other constructors applies.
     */
    public MenuItem(Integer titleId, Integer itemDraw, Integer itemSelectedDraw, String fragmentType) {
        this();
        this.titleID = titleId;
        this.drawableId = itemDraw;
        this.drawableSelectedId = itemSelectedDraw;
        this.setFragmentType(fragmentType);
    }

    /**
     * Removes every item of invisibleList from menuList in place, then appends the account entry,
     * SETTINGS and LOGOUT, and returns menuList itself. List.remove uses equals, which this class
     * does not override, so removal is by identity.
     */
    public static List<MenuItem> filterMenuInvisibleItems(List<MenuItem> menuList, List<MenuItem> invisibleList,
                                                          User user, boolean useOnlyAnonymousLogin) {
        for (MenuItem menu : invisibleList) {
            menuList.remove(menu);
        }

        if (!useOnlyAnonymousLogin) {
            // Anonymous users get ADD_USER and signed-in users CHANGE_PASSWORD. With
            // anonymous-only login neither is added.
            menuList.add(user.isAnonymousLogin() ? new MenuItem(MenuItem.ADD_USER) : new MenuItem(CHANGE_PASSWORD));
        }

        menuList.add(new MenuItem(R.string.left_drawer_item_config, SETTINGS));
        menuList.add(new MenuItem(LOGOUT));

        return menuList;
    }

    /**
     * Walks menuList from the start, keeping each item that is not a browser link, until the kept
     * list reaches DebugConfig.maxItems or the input runs out. Everything not kept becomes the
     * PROFILE submenu. Example: seven menus, maxItems 4, and the second is a browser link. Items
     * 1, 3, 4 and 5 are kept. Items 2, 6 and 7, plus the account entry, SETTINGS and LOGOUT, go
     * under PROFILE, which is appended as the last visible item.
     */
    public static List<MenuItem> filterVisibleItems(List<MenuItem> menuList, User user, boolean useOnlyAnonymousLogin) {
        List<MenuItem> visibleMenuList = new ArrayList<>();
        Boolean returnType = true;

        int i = 0;
        while (returnType) {
            // Three exits: every input item was kept, the cap was reached, or the index ran past
            // the end. An empty input stops on the first pass and yields a bar holding only
            // PROFILE.
            if (menuList.size() == visibleMenuList.size() ||
                    visibleMenuList.size() == DebugConfig.maxItems || menuList.size() == i) {
                returnType = false;
            } else {
                MenuItem menuItem = menuList.get(i);
                if (!MenuItem.showExternalLinkInBrowser(menuItem)) {
                    visibleMenuList.add(menuItem);
                }
                i++;
            }
        }
        MenuItem profileMenu = new MenuItem(PROFILE);

        // This call removes the kept items from menuList itself, so the caller's list object
        // becomes PROFILE's submenu.
        profileMenu.setSubMenus(filterMenuInvisibleItems(menuList, visibleMenuList, user, useOnlyAnonymousLogin));

        visibleMenuList.add(profileMenu);

        return visibleMenuList;
    }

    /**
     * With showMenuList, builds the bar from fragmentTypeOfMenuBeforeMessages in array order,
     * gating each entry by permissions; otherwise it falls back to the server menus trimmed by the
     * overload above. The three permission flags read false when the response has no permissions
     * factory. In that case ARRIVAL is left out, FEED and MENU_PARENT_GRID are kept, and
     * CREATE_CONTENT_LIST depends only on the server menus.
     */
    public static List<MenuItem> filterVisibleItems(LoginResponse loginResponse, User user, boolean showMenuList,
                                                    boolean showUserAction, String[] fragmentTypeOfMenuBeforeMessages) {
        List<MenuItem> menuList = new ArrayList<>();

        final boolean sendMessages = loginResponse.getPermissionsFactory() != null
                && loginResponse.getPermissionsFactory().canSendMessages();
        final boolean mustArrivedMessage = loginResponse.getPermissionsFactory() != null
                && loginResponse.getPermissionsFactory().canNotifyArrival();
        final boolean hideSpecialMenus = loginResponse.getPermissionsFactory() != null
                && loginResponse.getPermissionsFactory().hideSpecialMenus();

        if (showMenuList) {
            for (final String fragmentType : fragmentTypeOfMenuBeforeMessages) {
                // Each configured type starts as a fresh item; only the CREATE_CONTENT_LIST case
                // replaces it.
                MenuItem item = new MenuItem(fragmentType);
                switch (fragmentType) {
                    case CREATE_CONTENT_LIST:
                        if (!hideSpecialMenus) {
                            item = getSendMessageMenus(sendMessages, loginResponse.getMenus());

                            // nao existe menu de envio de mensagem
                            if (item == null) {
                                // continue moves to the next configured type, not just out of the
                                // switch, so no compose entry is added.
                                continue;
                            }

                            menuList.add(item);
                        }
                        break;
                    case ARRIVAL:
                        if (mustArrivedMessage) {
                            menuList.add(item);
                        }
                        break;
                    case FEED:
                        if (!hideSpecialMenus) {
                            menuList.add(item);
                        }
                        break;
                    case PROFILE:
                        // PROFILE always appears when configured, with the account actions from
                        // getConfigMenus as children.
                        item.setSubMenus(getConfigMenus(loginResponse, user, showUserAction));
                        menuList.add(item);
                        break;

                    case MenuItem.MENU_PARENT_GRID:
                        if (!hideSpecialMenus) {
                            // getSubMenus gets the same configured-type array, so types already on
                            // the bar are not repeated inside the grid.
                            item.setSubMenus(getSubMenus(item, fragmentTypeOfMenuBeforeMessages, loginResponse.getMenus(), mustArrivedMessage));
                            // The grid item takes the response's exhibition mode instead of
                            // keeping LIST.
                            item.setTypeExhibitionMenu(loginResponse.getTypeExhibitionMenu());
                            menuList.add(item);
                        }
                        break;
                    default:
                        // Any other configured type is added unconditionally. A string unknown to
                        // setFragmentType ends up as OTHER.
                        menuList.add(item);
                        break;
                }
            }
            return menuList;
        } else {
            // A missing LoginPermissions is replaced by a fresh one so getUseOnlyAnonymousLogin
            // can be called. The answer then comes from that class's defaults.
            LoginPermissions loginPermissions = loginResponse.getLoginPermissions() != null ? loginResponse.getLoginPermissions() :
                    new LoginPermissions();
            return filterVisibleItems(loginResponse.getMenus(), user, loginPermissions.getUseOnlyAnonymousLogin());
        }

    }


    /**
     * Builds the PROFILE submenu in a fixed order. It starts with MULTI_LOGIN and one ID-card
     * entry per eligible client. Anonymous users then get ADD_USER; signed-in ones get
     * UPDATE_PROFILE_PIC, LIST_PERMISSIONS and CHANGE_PASSWORD. SETTINGS and LOGOUT always come
     * last. With anonymous-only login, MULTI_LOGIN and the user-specific block are dropped,
     * leaving ID cards, SETTINGS and LOGOUT.
     */
    @NonNull
    public static List<MenuItem> getConfigMenus(LoginResponse loginResponse, User user, boolean showUserAction) {
        List<MenuItem> configMenus = new ArrayList<>();

        LoginPermissions loginPermissions = loginResponse.getLoginPermissions() != null ? loginResponse.getLoginPermissions() :
                new LoginPermissions();

        // Substituting fresh objects lets the checks below run without null tests; their answers
        // then depend on those classes' defaults.
        LoginPermissionsFactory loginPermissionsFactory = loginResponse.getPermissionsFactory() != null ?
                loginResponse.getPermissionsFactory() : new LoginPermissionsFactory();

        if (showUserAction && !loginPermissions.getUseOnlyAnonymousLogin()) {
            configMenus.add(new MenuItem(MULTI_LOGIN));
        }

        List<MenuItem> idCardMenuList = getIdCardMenus(loginResponse);

        // null means ID cards are disabled; an empty list just means no eligible client.
        if (idCardMenuList != null) {
            configMenus.addAll(idCardMenuList);
        }

        if (!loginPermissions.getUseOnlyAnonymousLogin()) {

            if (user.isAnonymousLogin()) {
                configMenus.add(new MenuItem(ADD_USER));
            } else {
                configMenus.add(new MenuItem(UPDATE_PROFILE_PIC));
                // Listed only when the user may list permissions and special menus are not hidden.
                if (loginPermissionsFactory.canListPermissions() && !loginPermissionsFactory.hideSpecialMenus()) {
                    configMenus.add(new MenuItem(LIST_PERMISSIONS));
                }

                configMenus.add(new MenuItem(CHANGE_PASSWORD));
            }
        }

        configMenus.add(new MenuItem(R.string.left_drawer_item_config, SETTINGS));
        configMenus.add(new MenuItem(LOGOUT));
        return configMenus;
    }

    @Nullable
    private static List<MenuItem> getIdCardMenus(LoginResponse loginResponse) {
        List<MenuItem> idCardMenuList = new ArrayList<>();

        if (loginResponse.isIdCardDisabled())
            return null;

        for (final Client client : loginResponse.getClients()) {
            if (!client.getId().equalsIgnoreCase("0")) {
                MenuItem idCardMenu = new MenuItem(DIGITAL_CARD_ID);
                idCardMenu.setTitle(client.getName());
                idCardMenu.setDescription(client.getAcademicRegister());
                idCardMenuList.add(idCardMenu);
            }
        }
        return idCardMenuList;
    }

    /**
     * Collects every compose action the user has. SEND_MESSAGE and SEE_SENT_MESSAGES come in when
     * sendMessages is true, plus each server menu, or direct child of one, whose
     * getCanCreateContent is true. No action yields null, and exactly one is returned bare with no
     * group. Two or more are wrapped under a CREATE_CONTENT_LIST item whose children point back to
     * it through groupMenu. The collected server items are the same objects as in userMenus, not
     * copies.
     */
    public static MenuItem getSendMessageMenus(boolean sendMessages, List<MenuItem> userMenus) {
        MenuItem groupMenuItem = new MenuItem(CREATE_CONTENT_LIST);
        // Replaces the id that setFragmentType assigned for CREATE_CONTENT_LIST with a separate
        // fixed id for this grouped item.
        groupMenuItem.setId(-2029187037);
        groupMenuItem.setTitleID(R.string.action_create_content);
        groupMenuItem.setDrawableId(R.drawable.ic_create_content);
        groupMenuItem.setDrawableSelectedId(R.drawable.ic_create_content_selected);

        // Stays true only while nothing but support entries has been collected; any send option or
        // other content menu clears it.
        boolean hasSupport = true;

        List<MenuItem> composeMenuList = new ArrayList<>();
        if (sendMessages) {
            // as opcoes de envio de mensagem sao Enviar mensagem e Mensagens enviadas
            composeMenuList.add(new MenuItem(SEND_MESSAGE));
            composeMenuList.add(new MenuItem(SEE_SENT_MESSAGES));
            hasSupport = false;
        }

        for (final MenuItem menuItem : userMenus) {
            if (menuItem.getCanCreateContent()) {
                // A support menu contributes two fresh items, ADD_SUPPORT and SUPPORT. With only
                // support, the list has size 2 and is always grouped, never returned bare.
                if (menuItem.getFragmentType().equalsIgnoreCase(SUPPORT)) {
                    composeMenuList.add(new MenuItem(ADD_SUPPORT));
                    composeMenuList.add(new MenuItem(SUPPORT));
                } else {
                    // Chat items are changed in place: the server menu object itself loses its
                    // title and badge URL and gets the write-menu title and icon. Setting titleID
                    // also stops getFragmentType from rerunning setFragmentType on it.
                    if (menuItem.getFragmentType().equalsIgnoreCase(CHAT)) {
                        menuItem.setTitleID(R.string.chat_menu_title_write_menu);
                        menuItem.setTitle(null);
                        menuItem.setImageBadgeUrl(null);
                        menuItem.setWriteMenuDrawable(R.drawable.ic_my_chat_messages_white_36dp);
                    }
                    composeMenuList.add(menuItem);
                    hasSupport = false;
                }
            }

            // Only one level of children is searched; grandchildren are ignored.
            if (menuItem.subMenus != null && !menuItem.subMenus.isEmpty()) {

                for (final MenuItem subMenuItem : menuItem.subMenus) {
                    if (subMenuItem.getCanCreateContent()) {
                        if (subMenuItem.getFragmentType().equalsIgnoreCase(SUPPORT)) {
                            composeMenuList.add(new MenuItem(ADD_SUPPORT));
                            composeMenuList.add(new MenuItem(SUPPORT));
                        } else {
                            if (subMenuItem.getFragmentType().equalsIgnoreCase(CHAT)) {
                                subMenuItem.setTitleID(R.string.chat_menu_title_write_menu);
                                subMenuItem.setTitle(null);
                                subMenuItem.setImageBadgeUrl(null);
                                subMenuItem.setWriteMenuDrawable(R.drawable.ic_my_chat_messages_white_36dp);
                            }
                            composeMenuList.add(subMenuItem);
                            hasSupport = false;
                        }

                    }
                }

            }
        }

        // nao tem menus que suprem o menu para envio de mensagem
        if (composeMenuList.size() == 0) {
            return null;
        }

        // caso so possua uma resposta para envio de mensagem, nao usaremos o agrupador
        if (composeMenuList.size() == 1) {
            return composeMenuList.get(0);
        }

        // Grouping is set only after the size checks, so a single bare item keeps any groupMenu it
        // already had.
        for (final MenuItem menuItemEl : composeMenuList) {
            menuItemEl.setGroupMenu(groupMenuItem);
        }

        /*
          Se for somente atendimento no grupo de envio de mensagem, usar o icone desta comunicacao
         */
        if (hasSupport) {
            groupMenuItem.setDrawableId(R.drawable.ic_support_tab_bar);
            groupMenuItem.setDrawableSelectedId(R.drawable.ic_support_tab_bar_selected);
            groupMenuItem.setGridDrawable(R.drawable.ic_support_tab_bar);
            groupMenuItem.setListDrawable(R.drawable.ic_support_tab_bar);
            // The group title also switches to the support title, replacing action_create_content.
            groupMenuItem.setTitleID(R.string.attendance_fragment_action_bar_title);
        }

        groupMenuItem.setSubMenus(composeMenuList);

        return groupMenuItem;
    }

    /**
     * Builds the children of the MENU_PARENT_GRID item from the server menus. A menu whose type is
     * not configured is linked to menuItemGroup and appended. A configured menu is left out; its
     * own children are moved to the front of the result and its list is cleared. Example with
     * configured {FEED, PERFIL} and server menus [X, FEED(a, b), Y]: the result is [a, b, X, Y]
     * and FEED's subMenus is emptied. Moved children keep their previous groupMenu.
     */
    public static List<MenuItem> getSubMenus(MenuItem menuItemGroup, String[] fragmentTypeOfMenuBeforeMessages, List<MenuItem> menus, boolean mustArrivedMessage) {
        List<MenuItem> returnMenu = new ArrayList<>();
        boolean mustRemoveArrived = true;

        for (final MenuItem menuItem : menus) {

            // true here means the type is not among the configured ones; such menus are the ones
            // placed into the grid.
            boolean isProhibited = true;

            for (final String fragmentType : fragmentTypeOfMenuBeforeMessages) {
                if (menuItem.getFragmentType().equalsIgnoreCase(fragmentType)) {
                    isProhibited = false;
                    break;
                }
            }
            if (isProhibited) {
                menuItem.setGroupMenu(menuItemGroup);
                returnMenu.add(menuItem);
            } else {
                if (menuItem.getSubMenus() != null) {
                    // Children go in at index 0 as one block, so children of a configured menu
                    // appearing later in menus land before those of earlier ones.
                    returnMenu.addAll(0, menuItem.getSubMenus());
                    // Clearing the source list turns this into a move rather than a copy, leaving
                    // the server menu without submenus.
                    menuItem.getSubMenus().clear();
                }
            }
        }

        // ARRIVAL is injected only when the user can notify arrival and ARRIVAL is not already a
        // configured bar type.
        if (mustArrivedMessage) {
            for (final String fragmentTypeToArrived : fragmentTypeOfMenuBeforeMessages) {
                if (fragmentTypeToArrived.equalsIgnoreCase(ARRIVAL)) {
                    mustRemoveArrived = false;
                    break;
                }
            }

            if (mustRemoveArrived) {
                // insere no meio da lista
                returnMenu.add(returnMenu.size() > 0 ? returnMenu.size() / 2 : 0, new MenuItem(ARRIVAL));
            }
        }

        return returnMenu;
    }

    /**
     * Fixed three-item bar of FEED, CALENDAR and NOTIFICATIONS, each set up fully by
     * setFragmentType.
     */
    public static List<MenuItem> getTempMenu() {
        List<MenuItem> tempMenu = new ArrayList<>();
        tempMenu.add(new MenuItem(FEED));
        tempMenu.add(new MenuItem(CALENDAR));
        tempMenu.add(new MenuItem(NOTIFICATIONS));
        return tempMenu;
    }

    /**
     * Overwrites this item's server and display fields with those of menuItemLocalCopy. The lists
     * and groupMenu are assigned by reference, so both items then share the same objects, except
     * that a null source subMenus arrives as a new empty list. Fields not named here keep this
     * item's values: canCreateContent, the grid, list, tab-bar and write-menu icons,
     * fontAwesomeId, descriptionRes and typeImageToShow. Reading through getters can also change
     * the source: a null position becomes 0, and getFragmentType may rerun setFragmentType on it.
     */
    public void copy(MenuItem menuItemLocalCopy) {
        this.id = menuItemLocalCopy.getId();
        this.title = menuItemLocalCopy.getTitle();
        this.description = menuItemLocalCopy.getDescription();
        this.idDocument = menuItemLocalCopy.getIdDocument();
        this.typeExhibitionMenu = menuItemLocalCopy.getTypeExhibitionMenu();
        this.imageBadgeUrl = menuItemLocalCopy.getImageBadgeUrl();
        this.fontAwesomeIcon = menuItemLocalCopy.getFontAwesomeIcon();
        this.drawableId = menuItemLocalCopy.getDrawableId();
        this.drawableSelectedId = menuItemLocalCopy.getDrawableSelectedId();
        this.fragmentType = menuItemLocalCopy.getFragmentType();
        this.titleID = menuItemLocalCopy.getTitleID();
        this.numberUnreadItems = menuItemLocalCopy.getNumberUnreadItems();
        this.numberUnreadItemsGroup = menuItemLocalCopy.getNumberUnreadItemsGroup();
        this.isSelected = menuItemLocalCopy.isSelected();
        this.typeMenu = menuItemLocalCopy.getTypeMenu();
        this.position = menuItemLocalCopy.getPosition();
        this.shouldOpenBrowser = menuItemLocalCopy.shouldOpenBrowser;
        this.hasPublicationControl = menuItemLocalCopy.hasPublicationControl();

        this.linkDescriptors = menuItemLocalCopy.getLinkDescriptors();
        this.subMenus = menuItemLocalCopy.getSubMenus();
        this.titleActionbarId = menuItemLocalCopy.getTitleActionbarId();

        this.groupMenu = menuItemLocalCopy.getGroupMenu();
    }


    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIdDocument() {
        return idDocument;
    }

    public String getTypeExhibitionMenu() {
        if (AppUtils.isBlank(typeExhibitionMenu)) {
            return TAB;
        }
        return typeExhibitionMenu;
    }

    /**
     * A getter with a side effect: a null position is replaced by 0 and stored.
     */
    public int getPosition() {
        if (position == null) {
            position = 0;
        }

        return position;
    }

    public String getFontAwesomeIcon() {
        return fontAwesomeIcon;
    }

    public Boolean hasPublicationControl() {
        return hasPublicationControl;
    }

    public void setHasPublicationControl(Boolean hasPublication) {
        hasPublicationControl = hasPublication;
    }

    public String getTypeImageToShow() {
        return typeImageToShow;
    }

    public void setTypeImageToShow(String imageToShow) {
        this.typeImageToShow = imageToShow;
    }

    public String getImageBadgeUrl() {
        return imageBadgeUrl;
    }

    public List<LinkDescriptor> getLinkDescriptors() {
        return linkDescriptors;
    }

    public Boolean getShouldOpenBrowser() {
        return shouldOpenBrowser;
    }

    public void setShouldOpenBrowser(Boolean shouldOpenBrowser) {
        this.shouldOpenBrowser = shouldOpenBrowser;
    }

    public void setLinkDescriptors(List<LinkDescriptor> linkDescriptors) {
        this.linkDescriptors = linkDescriptors;
    }

    public void setImageBadgeUrl(String imageBadgeUrl) {
        this.imageBadgeUrl = imageBadgeUrl;
    }

    public void setFontAwesomeIcon(String fontAwesomeIcon) {
        this.fontAwesomeIcon = fontAwesomeIcon;
    }

    @DrawableRes
    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(@DrawableRes int drawableId) {
        this.drawableId = drawableId;
    }

    public int getDrawableSelectedId() {
        return drawableSelectedId;
    }

    public void setDrawableSelectedId(int drawableSelectedId) {
        this.drawableSelectedId = drawableSelectedId;
    }

    @StringRes
    public int getFontAwesomeId() {
        return fontAwesomeId;
    }

    public void setFontAwesomeId(@StringRes int fontAwesomeId) {
        this.fontAwesomeId = fontAwesomeId;
    }

    /**
     * While titleID is still NO_DEFAULT_TITLE, each call reapplies setFragmentType to the stored
     * type. That gives a deserialized item its per-type id, icons and flags and turns an unknown
     * type into OTHER. Types whose branch sets a title stop this after the first call. For CHAT,
     * FOLDER_DOC, DOC, unknown types and the conversation type it repeats on every call, resetting
     * canCreateContent, the grid, list and tab-bar icons and descriptionRes before the branch sets
     * them again.
     */
    public String getFragmentType() {
        if (titleID == -1) {
            setFragmentType(fragmentType);
        }

        // A null or empty type reads as OTHER, so callers never get an empty value.
        if (TextUtils.isEmpty(fragmentType)) {
            return OTHER;
        }
        return fragmentType;
    }

    /**
     * Normalizes the item for one type. It first resets the user-action and create-content flags,
     * the tab-bar, grid and list icons and descriptionRes. The matching branch then assigns a
     * fixed id for most types, its icons, title resource and flags. drawableId,
     * drawableSelectedId, titleID, fontAwesomeId, title and the write-menu fields are not reset,
     * so they keep earlier values unless the branch sets them.
     */
    public void setFragmentType(String fragmentType) {

        // The emptiness check must come before the switch, because switching on a null String
        // throws NullPointerException; null and empty both become OTHER.
        if (TextUtils.isEmpty(fragmentType)) {
            fragmentType = OTHER;
        }

        setUserAction(false);
        setCanCreateContent(false);
        setDrawableActionBarId(-1);
        setDrawableSelectedActionBarId(-1);
        setGridDrawable(-1);
        setListDrawable(-1);
        setListDrawable(-1);
        setDescriptionRes(-1);

        switch (fragmentType) {
            case MenuItem.LOGOUT:
                id = -80;
                setDrawableId(R.drawable.ic_logout_white_36dp);
                setDrawableSelectedId(R.drawable.ic_logout_white_36dp);
                setTitleID(R.string.left_drawer_item_logoff);
                this.fragmentType = LOGOUT;
                break;
            case MenuItem.PROFILE:
                id = -70;
                this.fragmentType = PROFILE;
                setDrawableId(R.drawable.ic_more_horiz);
                setDrawableSelectedId(R.drawable.ic_more_horiz_selected);
                setTitleID(R.string.profile_action_bar_title);
                break;
            case MenuItem.PROFILE_SELECTOR:
                id = -150;
                setTitleID(R.string.context_profile_title);
                this.fragmentType = PROFILE_SELECTOR;
                break;
            case MenuItem.MY_PROFILE:
                id = -120;
                setTitleID(R.string.action_user_profile);
                this.fragmentType = MY_PROFILE;

                break;
            case MenuItem.LIST_PERMISSIONS:
                id = -240;
                setDrawableId(R.drawable.ic_autorization_white_24dp);
                setDrawableSelectedId(R.drawable.ic_autorization_white_24dp);
                setGridDrawable(R.drawable.ic_autorization_white_24dp);
                setListDrawable(R.drawable.ic_autorization_white_24dp);
                this.fragmentType = LIST_PERMISSIONS;
                setDescriptionRes(R.string.tracker_options_autorizations_desc);
                setTitleID(R.string.tracker_options_autorizations_title);
                break;
            case MenuItem.NEW_PERMISSION:
                id = -260;
                this.fragmentType = NEW_PERMISSION;
                setTitleID(R.string.tracker_options_autorizations_title);
                break;
            case MenuItem.NEW_PERMISSION_DETAILS:
                id = -280;
                this.fragmentType = NEW_PERMISSION_DETAILS;
                setTitleID(R.string.tracker_options_autorizations_title);
                break;
            case MenuItem.NEW_PERMISSION_DOCUMENT:
                id = -270;
                this.fragmentType = NEW_PERMISSION_DOCUMENT;
                setTitleID(R.string.tracker_options_autorizations_title);
                break;
            case MenuItem.PERMISSIONS_LIST_ENTRANCE:
                // Shares its id with NEW_PERMISSION. findMenuItem and isEqual also compare the
                // type, so the two still differ there.
                id = -260;
                this.fragmentType = PERMISSIONS_LIST_ENTRANCE;
                setTitleID(R.string.tracker_options_autorizations_temp_title);
                break;
            case MenuItem.SELECT_ENTRANCES:
                id = -220;
                this.fragmentType = SELECT_ENTRANCES;
                // Sets a one-space title, overwriting any title given to the constructor.
                setTitle(" ");
                break;
            case MenuItem.PERMISSIONS_DETAILS:
                id = -250;
                setDrawableId(R.drawable.ic_autorization_white_24dp);
                setDrawableSelectedId(R.drawable.ic_autorization_white_24dp);
                setGridDrawable(R.drawable.ic_autorization_white_24dp);
                setListDrawable(R.drawable.ic_autorization_white_24dp);
                this.fragmentType = PERMISSIONS_DETAILS;
                setDescriptionRes(R.string.tracker_options_autorizations_desc);
                setTitleID(R.string.tracker_options_autorizations_title);
                break;
            case MenuItem.UPDATE_PROFILE_PIC:
                id = -230;
                setDrawableId(R.drawable.ic_update_photo_white_24dp);
                setDrawableSelectedId(R.drawable.ic_update_photo_white_24dp);
                setGridDrawable(R.drawable.ic_update_photo_white_24dp);
                setListDrawable(R.drawable.ic_update_photo_white_24dp);
                this.fragmentType = UPDATE_PROFILE_PIC;
                setTitleID(R.string.update_photo_fragment);
                break;
            case MenuItem.MULTI_LOGIN:
                id = -180;
                this.fragmentType = MULTI_LOGIN;
                setTitleID(R.string.login_multi_action_title);
                setFontAwesomeId(R.string.fa_plus);
                setUserAction(true);
                break;
            case MenuItem.NOTIFICATIONS:
                id = -20;
                this.fragmentType = NOTIFICATIONS;
                setDrawableId(R.drawable.icone_notificacao_topo_selecionado);
                setDrawableSelectedId(R.drawable.icone_notificacao_topo_selecionado);
                setGridDrawable(R.drawable.ic_notification_grid);
                setListDrawable(R.drawable.ic_notification_list);

                setTitleID(R.string.pendency_fragment_action_bar_title);
                break;
            case MenuItem.SETTINGS:
                id = -50;
                this.fragmentType = SETTINGS;
                setDrawableId(R.drawable.ic_config_white_36dp);
                setTitleID(R.string.left_drawer_item_config);
                setDrawableSelectedId(R.drawable.ic_config_white_36dp);
                break;
            case MenuItem.CHANGE_PASSWORD:
                id = -90;
                this.fragmentType = CHANGE_PASSWORD;
                setDrawableId(R.drawable.ic_password_white_36dp);
                setDrawableSelectedId(R.drawable.ic_password_white_36dp);
                setTitleID(R.string.left_drawer_item_change_password);
                break;
            case MenuItem.ADD_USER:
                id = -100;
                this.fragmentType = ADD_USER;
                setFontAwesomeId(R.string.fa_user_plus);
                setTitleID(R.string.add_user_title);
                break;
            case MenuItem.FEED:
                id = -10;
                this.fragmentType = FEED;
                // FEED is the only type given an action-bar title resource; other branches leave
                // titleActionbarId unchanged.
                setTitleActionbarId(R.string.app_name);
                setDrawableId(R.drawable.icone_noticia_topo);
                setDrawableSelectedId(R.drawable.icone_noticia_topo_selecionado);
                setTitleID(R.string.feed_fragment_action_bar_title);
                break;
            case MenuItem.CALENDAR:
                id = -30;
                this.fragmentType = CALENDAR;
                setDrawableId(R.drawable.icone_calendario_topo);
                setDrawableSelectedId(R.drawable.icone_calendario_topo_selecionado);
                setGridDrawable(R.drawable.ic_calendar_grid);
                setListDrawable(R.drawable.ic_calendar_list);
                setTitleID(R.string.calendar_fragment_action_bar_title);
                setShowInWriteMenu(false);
                break;
            case MenuItem.CHAT:
                id = -40;
                this.fragmentType = CHAT;
                setCanCreateContent(true);
                setDrawableId(R.drawable.icone_chat_topo);
                setDrawableSelectedId(R.drawable.icone_chat_topo_selecionado);
                setDrawableActionBarId(R.drawable.ic_chat_tab_bar);
                setDrawableSelectedActionBarId(R.drawable.ic_chat_tab_bar_selected);
                setGridDrawable(R.drawable.ic_chat_grid);
                setListDrawable(R.drawable.ic_chat_list);
                break;
            case MenuItem.SUPPORT:
                id = -60;
                this.fragmentType = SUPPORT;
                setCanCreateContent(true);
                setShowInWriteMenu(true);
                setDrawableId(R.drawable.ic_atendimento);
                setDrawableSelectedId(R.drawable.ic_atendimento_selecionado);

                setGridDrawable(R.drawable.ic_support_grid);
                setListDrawable(R.drawable.ic_support_list);
                setWriteMenuDrawable(R.drawable.ic_my_supports_white_36dp);
                setWriteMenuTitle(R.string.my_supports_menu_title);

                setTitleID(R.string.attendance_fragment_action_bar_title);
                break;
            case MenuItem.ADD_SUPPORT:
                id = -190;
                setDrawableId(R.drawable.ic_atendimento);
                setDrawableSelectedId(R.drawable.ic_atendimento_selecionado);
                setDrawableActionBarId(R.drawable.ic_support_tab_bar);
                setDrawableSelectedActionBarId(R.drawable.ic_support_tab_bar_selected);
                setGridDrawable(R.drawable.ic_support_grid);
                setListDrawable(R.drawable.ic_support_list);
                this.fragmentType = ADD_SUPPORT;
                setTitleID(R.string.add_support_fragment_title);
                break;
            case MenuItem.ARRIVAL:
                id = -110;
                this.fragmentType = ARRIVAL;
                setDrawableId(R.drawable.ic_gps_tracker_white);
                setDrawableSelectedId(R.drawable.ic_gps_tracker_white_selected);
                setSelectedTitle(R.string.gps_init_secondary_title);
                setTitleID(R.string.send_position_fragment_action_bar_title);
                break;
            case MenuItem.FOLDER_DOC:
                // Document, folder and parent-menu types keep their server id, so isEqual can tell
                // documents apart by id and idDocument.
                this.fragmentType = FOLDER_DOC;
                setDrawableId(R.drawable.ic_doc);
                setDrawableSelectedId(R.drawable.ic_doc_selecionado);
                setGridDrawable(R.drawable.ic_doc_grid);
                setListDrawable(R.drawable.ic_doc_list);
                setFontAwesomeId(R.string.fa_folder);
                break;
            case MenuItem.DOC:
                this.fragmentType = DOC;
                setFontAwesomeId(R.string.fa_file_o);
                break;
            case MenuItem.PARENT_MENU:
                this.fragmentType = PARENT_MENU;
                setDrawableId(R.drawable.ic_doc);
                setDrawableSelectedId(R.drawable.ic_doc_selecionado);
                setGridDrawable(R.drawable.ic_doc_grid);
                setListDrawable(R.drawable.ic_doc_list);
                setTitleID(R.string.title_parent_menu);
                break;
            case MenuItem.SEND_MESSAGE:
                id = -130;
                setTitleID(R.string.action_send_message);
                setDrawableId(R.drawable.ic_send_message);
                setDrawableSelectedId(R.drawable.ic_send_message_selected);
                setGridDrawable(R.drawable.ic_send_message_grid);
                setListDrawable(R.drawable.ic_send_message_list);
                this.fragmentType = SEND_MESSAGE;
                break;
            case MenuItem.SEE_SENT_MESSAGES:
                id = -140;
                setCanCreateContent(true);
                setTitleID(R.string.messages_posted_title);
                this.fragmentType = SEE_SENT_MESSAGES;
                setDrawableId(R.drawable.sent_messages_list);
                setListDrawable(R.drawable.sent_messages_list);
                setGridDrawable(R.drawable.sent_messages_list);
                setShowInWriteMenu(true);
                setWriteMenuDrawable(R.drawable.ic_messages_sent_white_36dp);
                setWriteMenuTitle(R.string.my_messages_send_menu_title);
                break;
            case MenuItem.DIGITAL_CARD_ID:
                id = -210;
                setTitleID(R.string.action_digital_card_id_title);
                setDrawableId(R.drawable.ic_id_card_white_36dp);
                setDrawableSelectedId(R.drawable.ic_id_card_white_36dp);
                setGridDrawable(R.drawable.ic_id_card_white_36dp);
                setListDrawable(R.drawable.ic_id_card_white_36dp);
                this.fragmentType = DIGITAL_CARD_ID;
                break;
            case MenuItem.CREATE_CONTENT_LIST:
                id = -200;
                setTitleID(R.string.action_send_message);
                setDrawableId(R.drawable.ic_create_content);
                setDrawableSelectedId(R.drawable.ic_create_content_selected);
                this.fragmentType = CREATE_CONTENT_LIST;
                break;
            case MenuItem.MENU_PARENT_GRID:
                id = -160;
                this.fragmentType = MENU_PARENT_GRID;
                setTitleID(R.string.home_tabbar_title);
                setDrawableId(R.drawable.ic_home);
                setDrawableSelectedId(R.drawable.ic_home_selected);
                break;
            // These two types keep the given string and set no icons; the conversation type also
            // leaves titleID alone.
            case br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.chat.conversations.ConversationsFragment.CONVERSATION_MENU_TYPE:
                this.fragmentType = fragmentType;
                break;
            case "EDIT_GPS_NOTIFICATIONS":
                this.fragmentType = fragmentType;
                setTitleID(R.string.edit_gps_notifications_title);
                break;
            // Any other value, including OTHER itself and server types not listed above, is stored
            // as OTHER with the link icons and the fa_link font icon.
            default:
                this.fragmentType = OTHER;
                setDrawableId(R.drawable.icon_link_topo_branco);
                setDrawableSelectedId(R.drawable.icon_link_topo_branco);
                setFontAwesomeId(R.string.fa_link);
                break;

        }
    }

    public MenuItem getGroupMenu() {
        return groupMenu;
    }

    public void setGroupMenu(MenuItem groupMenu) {
        this.groupMenu = groupMenu;
    }

    public Boolean hasGroup() {
        return getGroupMenu() != null;
    }

    public int getTitleID() {
        return titleID;
    }

    public void setTitleID(int titleID) {
        this.titleID = titleID;
    }

    /**
     * Compares case-sensitively after getFragmentType has normalized the type, so only exact DOC
     * and FOLDER_DOC count.
     */
    public boolean isDocument() {
        return this.getFragmentType().equals(MenuItem.DOC) || this.getFragmentType().equals(MenuItem.FOLDER_DOC);
    }

    public int getNumberUnreadItems() {
        return numberUnreadItems;
    }

    public void setNumberUnreadItems(int notificationsCount) {
        this.numberUnreadItems = notificationsCount;
    }

    /**
     * A null list yields a new empty list that is not stored, so items added to the result are
     * lost; use setSubMenus to attach children.
     */
    public List<MenuItem> getSubMenus() {
        if (subMenus == null) {
            return new ArrayList<>();
        }

        return subMenus;
    }


    /**
     * Searches two levels below this item, each direct child and then that child's children. It
     * returns the first one whose id matches and whose type equals type ignoring case. This item
     * itself and deeper levels are not checked, and no match returns null.
     */
    public MenuItem findMenuItem(int id, String type) {


        for (final MenuItem menu : this.getSubMenus()) {
            if (menu.getId() == id && menu.getFragmentType().equalsIgnoreCase(type)) {
                return menu;

            } else {
                for (final MenuItem subMenu : menu.getSubMenus()) {
                    if (subMenu.getId() == id && subMenu.getFragmentType().equalsIgnoreCase(type)) {
                        return subMenu;
                    }
                }
            }
        }
        return null;


    }


    public void setSubMenus(List<MenuItem> subMenus) {
        this.subMenus = subMenus;
    }

    /**
     * Stores in numberUnreadItemsGroup the unread total of the direct children; this item's own
     * unread count is not included. Example: a DOC child with 5 unread, a CHAT child with 3, and a
     * group child with 2 own and 4 in its group give 1 + 3 + 2 + 4 = 10. Child group totals are
     * read, not recomputed, so nested menus must be summed from the bottom up.
     */
    public void sumSubItemsBadge() {
        int totalItens = 0;
        for (final MenuItem subMenu : this.getSubMenus()) {

            if (subMenu.isDocument() && subMenu.getNumberUnreadItems() > 0) {
                totalItens += 1; // se for documento soma so 1
            } else {
                totalItens += subMenu.getNumberUnreadItems();
                totalItens += subMenu.getNumberUnreadItemsGroup();
            }

        }

        this.setNumberUnreadItemsGroup(totalItens);
    }

    @StringRes
    public int getTitleActionbarId() {
        return titleActionbarId;
    }

    public void setTitleActionbarId(@StringRes int titleActionbarId) {
        this.titleActionbarId = titleActionbarId;
    }

    /**
     * An empty value goes through setTypeMenu, which stores GERAL, so after this call the field is
     * never empty.
     */
    public String getTypeMenu() {

        if (TextUtils.isEmpty(typeMenu)) {
            setTypeMenu(typeMenu);
        }

        return typeMenu;
    }

    /**
     * Keeps only MENU_ALUNO, matched exactly and case-sensitively; null, empty or any other string
     * becomes GERAL.
     */
    public void setTypeMenu(String typeMenu) {

        if (TextUtils.isEmpty(typeMenu)) {
            this.typeMenu = GERAL;
            return;
        }

        switch (typeMenu) {
            case MENU_ALUNO:
                this.typeMenu = MENU_ALUNO;
                break;
            default:
                this.typeMenu = GERAL;
                break;
        }
    }

    /**
     * Matches on fragment type ignoring case, plus equal id and idDocument. It compares content,
     * whereas List.remove and similar calls on MenuItem use identity, since equals is not
     * overridden.
     */
    public boolean isEqual(MenuItem menuItem) {

        if (AppUtils.isBlank(this.getFragmentType())) {
            return false;
        }

        return this.getFragmentType().equalsIgnoreCase(menuItem.getFragmentType()) &&
                this.getId() == menuItem.getId() &&
                this.getIdDocument() == menuItem.getIdDocument();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeExhibitionMenu(String typeExhibitionMenu) {
        this.typeExhibitionMenu = typeExhibitionMenu;
    }

    public void setIdDocument(int idDocument) {
        this.idDocument = idDocument;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getNumberUnreadItemsGroup() {
        return numberUnreadItemsGroup;
    }

    public void setNumberUnreadItemsGroup(int numberUnreadItemsGroup) {
        this.numberUnreadItemsGroup = numberUnreadItemsGroup;
    }

    public Boolean isSelected() {
        return isSelected;
    }

    public int getSelectedTitle() {
        return selectedTitleRes;
    }

    public void setSelectedTitle(@StringRes int selectedTitle) {
        this.selectedTitleRes = selectedTitle;
    }

    public int getDescriptionRes() {
        return descriptionRes;
    }

    public void setDescriptionRes(@StringRes int descriptionRes) {
        this.descriptionRes = descriptionRes;
    }

    public int getWriteMenuDrawable() {
        return writeMenuDrawable;
    }

    public void setWriteMenuDrawable(@DrawableRes int writeMenuDrawable) {
        this.writeMenuDrawable = writeMenuDrawable;
    }

    public int getWriteMenuTitle() {
        return writeMenuTitle;
    }

    public void setWriteMenuTitle(@StringRes int writeMenuTitle) {
        this.writeMenuTitle = writeMenuTitle;
    }

    public boolean isShowInWriteMenu() {
        return showInWriteMenu;
    }

    public void setShowInWriteMenu(boolean showInWriteMenu) {
        this.showInWriteMenu = showInWriteMenu;
    }

    public int getGridDrawable() {
        return gridDrawable;
    }

    public void setGridDrawable(@DrawableRes int gridDrawable) {
        this.gridDrawable = gridDrawable;
    }

    public int getListDrawable() {
        return listDrawable;
    }

    public void setListDrawable(@DrawableRes int listDrawable) {
        this.listDrawable = listDrawable;
    }

    public int getDrawableActionBarId() {
        return drawableActionBarId;
    }

    public void setDrawableActionBarId(@DrawableRes int drawableActionBarId) {
        this.drawableActionBarId = drawableActionBarId;
    }

    public int getDrawableSelectedActionBarId() {
        return drawableSelectedActionBarId;
    }

    public void setDrawableSelectedActionBarId(@DrawableRes int drawableSelectedActionBarId) {
        this.drawableSelectedActionBarId = drawableSelectedActionBarId;
    }

    public boolean isUserAction() {
        return isUserAction;
    }

    public void setUserAction(boolean userAction) {
        isUserAction = userAction;
    }

    public Boolean getCanCreateContent() {
        return canCreateContent != null ? canCreateContent : false;
    }

    public void setCanCreateContent(Boolean canCreateContent) {
        this.canCreateContent = canCreateContent;
    }

    /**
     * Orders ascending by position, with null read as 0 and stored. The result is a plain int
     * subtraction, so positions whose difference exceeds the int range wrap around and reverse the
     * order.
     */
    @Override
    public int compareTo(@NonNull MenuItem other) {
        return this.getPosition() - other.getPosition();
    }

    /**
     * True only when the item is flagged to open a browser and carries at least one link
     * descriptor. filterVisibleItems keeps such items off the bar, so they end up under PROFILE.
     */
    private static Boolean showExternalLinkInBrowser(MenuItem menuItem) {

        if (!menuItem.getShouldOpenBrowser()) {
            return false;
        }

        if (menuItem.getLinkDescriptors() == null || menuItem.getLinkDescriptors().size() == 0) {
            return false;
        }

        return true;
    }

}
