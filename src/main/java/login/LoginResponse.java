/*
 * Holds the server's resources answer, which Gson fills from the JSON keys named in each
 * @SerializedName, and hands it out through getters. Besides plain getters, it checks the running
 * app version against the server's minimum and maximum versions. It also falls back between two
 * sign-in permission fields and lazily fills an absent event type list. Three nested types hold
 * the access state, the school-wide pick-up permissions and the feed switches. Several getters are
 * aliases of one field, so callers may use either name and see the same value.
 */
package login;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.EventType;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission.LoginPermissions;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.IdCardInfo;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.Translations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import api.ApiResponse;
import app.login.LoginPermissionsFactory;

/**
 * Everything the server tells the app about the signed-in user's school (the resources answer,
 * also the answer to a sign-in): menus and how to show them, the linked students, the school's
 * contacts and colours, the id-card layout, permissions, feature switches, field names and
 * event types, the user's profile and session.
 */
public class LoginResponse extends ApiResponse {

    @Expose @SerializedName("idUsuario")
    private String userId;

    @Expose @SerializedName("idSessao")
    private String sessionId;

    @Expose @SerializedName("usuario")
    private User user;

    @Expose @SerializedName("tipoMenuPrincipal")
    private String mainMenuType;

    @Expose @SerializedName("tipoExibicaoMenu")
    private String typeExhibitionMenu;

    @Expose @SerializedName("menus")
    private List<MenuItem> menus;

    @Expose @SerializedName("clientes")
    private List<Client> clients;

    @Expose @SerializedName("carteirinha")
    private IdCardInfo idCardInfo;

    /**
     * Primitive, so an answer without this key leaves it false.
     */
    @Expose @SerializedName("carteirinhaDesabilitada")
    private boolean idCardDisabled;

    @Expose @SerializedName("nomeEscola")
    private String schoolName;

    @Expose @SerializedName("telefoneEscola")
    private String schoolPhone;

    @Expose @SerializedName("emailEscola")
    private String schoolEmail;

    @Expose @SerializedName("enderecoEscola")
    private String schoolAddress;

    @Expose @SerializedName("siteEscola")
    private String schoolSite;

    @Expose @SerializedName("corPrimaria")
    private String primaryColor;

    @Expose @SerializedName("corSecundaria")
    private String secondaryColor;

    /** Background of the main list screen; empty means the app's default. */
    @Expose @SerializedName("corFundo")
    private String backgroundColor;

    @Expose @SerializedName("urlAlterarSenha")
    private String changePasswordUrl;

    /**
     * Compared by isMinVersion; null or blank means there is no lower bound.
     */
    @Expose @SerializedName("versaoMinima")
    private String minVersion;

    /**
     * Compared by isMaxVersion; null or blank means there is no upper bound.
     */
    @Expose @SerializedName("versaoMaxima")
    private String maxVersion;

    @Expose @SerializedName("acesso")
    private AccessInfo accessInfo;

    // Only the pre-login permissions answer carries these: a screen that gets them stays.
    private LoginPermissions permissions;
    // The sign-in options a resources answer carries or is stored with.
    @Expose @SerializedName("permissoes")
    private LoginPermissions loginPermissions;

    /**
     * getPermissionsFactory and getLoginPermissionsFactory both return this one field.
     */
    @Expose @SerializedName("permissoesUsuario")
    private LoginPermissionsFactory permissionsFactory;

    @Expose @SerializedName("permissoesGerais")
    private GeneralPermissions generalPermissions;

    @Expose @SerializedName("funcionalidades")
    private Features features;

    @Expose @SerializedName("traducoes")
    private Translations translations;

    /**
     * Read through getEventTypes, which replaces null with an empty list and keeps it.
     */
    @Expose @SerializedName("tiposEvento")
    private List<EventType> eventTypes;

    /**
     * The no-argument constructor lets Gson build the object while the field defaults stay in
     * place, such as false for the primitive flags.
     */
    public LoginResponse() {
    }

    /**
     * Compares dotted version numbers part by part ("10.0.11" &lt; "10.1").
     */
    static int compareVersions(String a, String b) {
        // Splits on a literal dot; the regex escape is needed because split takes a pattern. A
        // part missing from the shorter string counts as 0, so "2.0" equals "2". Example:
        // "10.0.11" against "10.1" gives 10 = 10, then 0 < 1, so -1 is returned before the third
        // part is read. Both strings must be non-null.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parseVersionPart(pa[i]) : 0;
            int vb = i < pb.length ? parseVersionPart(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseVersionPart(String part) {
        // Drops every non-digit so that suffixes do not stop parsing: "3-beta" reads as 3 and "rc"
        // as 0, which makes "2.3-beta" equal to "2.3".
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * True when the server names a minimum version and the given app version is below it.
     */
    public boolean isMinVersion(String appVersion) {
        // The blank check comes first, so an empty minimum never reaches compareVersions. Example:
        // app "1.9" against minimum "2.0" compares 1 < 2 and returns -1, so the result is true;
        // app "2.0" gives 0 and false.
        return minVersion != null && !minVersion.trim().isEmpty() && compareVersions(appVersion, minVersion) < 0;
    }

    /**
     * True when the server names a maximum version and the given app version is above it.
     */
    public boolean isMaxVersion(String appVersion) {
        // Mirror of isMinVersion: app "3.1" against maximum "3.0" compares 1 > 0 in the second
        // part, so true; equal versions give false.
        return maxVersion != null && !maxVersion.trim().isEmpty() && compareVersions(appVersion, maxVersion) > 0;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Alias of getSessionId; both return the same field.
     */
    public String getSessionToken() {
        return sessionId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getMainMenuType() {
        return mainMenuType;
    }

    public String getTypeExhibitionMenu() {
        return typeExhibitionMenu;
    }

    public void setTypeExhibitionMenu(String typeExhibitionMenu) {
        this.typeExhibitionMenu = typeExhibitionMenu;
    }

    public List<MenuItem> getMenus() {
        return menus;
    }

    /**
     * Alias of getMenus that returns the same list object, not a copy.
     */
    public List<MenuItem> getMenuItems() {
        return menus;
    }

    public void setMenu(List<MenuItem> menus) {
        this.menus = menus;
    }

    public List<Client> getClients() {
        return clients;
    }

    public void setClients(List<Client> clients) {
        this.clients = clients;
    }

    public IdCardInfo getIdCardInfo() {
        return idCardInfo;
    }

    public boolean isIdCardDisabled() {
        return idCardDisabled;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolPhone() {
        return schoolPhone;
    }

    public String getSchoolEmail() {
        return schoolEmail;
    }

    public String getSchoolAddress() {
        return schoolAddress;
    }

    public String getSchoolSite() {
        return schoolSite;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public String getChangePasswordUrl() {
        return changePasswordUrl;
    }

    public AccessInfo getAccessInfo() {
        return accessInfo;
    }

    public LoginPermissions getPermissions() {
        return permissions;
    }

    /** The sign-in options the resources were stored with, else the pre-login answer's. */
    public LoginPermissions getLoginPermissions() {
        // Example: when only setPermissions was called, loginPermissions is null and the pre-login
        // value is returned. Once setLoginPermissions stores a non-null value, that value wins,
        // even over a later setPermissions.
        return loginPermissions != null ? loginPermissions : permissions;
    }

    public void setPermissions(LoginPermissions permissions) {
        this.permissions = permissions;
    }

    public void setLoginPermissions(LoginPermissions permissions) {
        this.loginPermissions = permissions;
    }

    public LoginPermissionsFactory getPermissionsFactory() {
        return permissionsFactory;
    }

    public LoginPermissionsFactory getLoginPermissionsFactory() {
        return permissionsFactory;
    }

    public void setPermissionsFactory(LoginPermissionsFactory permissionsFactory) {
        this.permissionsFactory = permissionsFactory;
    }

    public GeneralPermissions getGeneralPermissions() {
        return generalPermissions;
    }

    public Features getFeatures() {
        return features;
    }

    public Translations getTranslations() {
        return translations;
    }

    public List<EventType> getEventTypes() {
        // The empty list is stored, not just returned, so items a caller adds stay in this
        // response; the result is never null.
        if (eventTypes == null) {
            eventTypes = new ArrayList<>();
        }
        return eventTypes;
    }

    /**
     * How this user's access stands: the first access asks for the onboarding.
     */
    public static class AccessInfo {
        @Expose @SerializedName("primeiroAcesso")
        private Boolean firstAccess;

        public Boolean isFirstAccess() {
            // Returns a boxed value that is never null: a missing or null key reads as false.
            return firstAccess != null && firstAccess;
        }
    }

    /**
     * School-wide permissions of the pick-up (GPS) features.
     */
    public static class GeneralPermissions {
        @Expose @SerializedName("podeAdicionarAutorizacao")
        private Boolean canAddAthorization;

        /**
         * Returns null when the key is absent, so unboxing the result directly into a boolean
         * throws.
         */
        public Boolean getCanAddAthorization() {
            return canAddAthorization;
        }
    }

    /**
     * Feature switches of the feed: comments and the "arriving" notice.
     */
    public static class Features {
        /**
         * Primitive flags: a missing key leaves each one false.
         */
        @Expose @SerializedName("comentariosHabilitados")
        private boolean commentsEnabled;

        @Expose @SerializedName("chegadaHabilitada")
        private boolean arrivalEnabled;

        public boolean getCommentsEnabled() {
            return commentsEnabled;
        }

        public boolean getArrivalEnabled() {
            return arrivalEnabled;
        }
    }
}
