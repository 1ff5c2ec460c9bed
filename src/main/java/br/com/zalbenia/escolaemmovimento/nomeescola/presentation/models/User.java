/*
 * Holds one account as both a Gson-mapped login reply and a Realm row keyed by userInternalKey,
 * and is Parceler-wrapped so it can be passed between Android components. Server fields arrive
 * through their JSON keys, while userInternalKey and selected carry no Gson annotations and are
 * set by the app. copy() detaches a full value copy, and getUserInternalKey() derives a key
 * whenever the stored one is empty. The token, the server address parts and the app name and icon
 * have only getters, so they change only when a new object is built from JSON or copied.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import org.parceler.Parcel;
import io.realm.annotations.PrimaryKey;

/**
 * A signed-in account on one school's server: its session token, the server it talks to (base
 * URL, scheme and API host) and its profile. Accounts are kept in the local Realm user store; one
 * of them is the selected account.
 */
@Parcel(analyze = {User.class})
public class User extends RealmObject {

    /**
     * Local identity of the account: the server host plus the server's user id (or the login
     * name when there is no id yet). It scopes the per-user preference files.
     */
    @PrimaryKey
    private String userInternalKey;

    @Expose @SerializedName("id")
    private Integer id;

    @Expose @SerializedName("nome")
    private String name;

    @Expose @SerializedName("email")
    private String email;

    @Expose @SerializedName("login")
    private String username;

    @Expose @SerializedName("token")
    private String token;

    // The base URL also feeds the derived internal key, so changing it changes which per-user
    // preference files a fresh account maps to.
    @Expose @SerializedName("urlBase")
    private String baseUrl;

    @Expose @SerializedName("protocolo")
    private String baseScheme;

    @Expose @SerializedName("urlApi")
    private String baseApi;

    @Expose @SerializedName("urlImagem")
    private String imageURL;

    @Expose @SerializedName("celular")
    private String cellPhoneNumber;

    @Expose @SerializedName("telefone")
    private String phoneNumber;

    @Expose @SerializedName("observacoes")
    private String comments;

    // Kept boxed, unlike anonymousLogin, so a reply without "trocarSenha" leaves null rather than
    // false.
    @Expose @SerializedName("trocarSenha")
    private Boolean forceChangePassword;

    // Primitive, so a missing "anonimo" key leaves the default false.
    @Expose @SerializedName("anonimo")
    private boolean anonymousLogin;

    @Expose @SerializedName("nomeApp")
    private String appName;

    @Expose @SerializedName("urlIconeApp")
    private String appIconUrl;

    // Marks the selected account among the stored ones. It has no JSON mapping, so a fresh login
    // reply leaves it false until setSelected is called.
    private boolean selected;

    public User() {
    }

    /**
     * A detached copy with every field, so it can be changed outside the user store.
     */
    public User copy() {
        // Copies raw field values rather than calling getters, so an empty userInternalKey stays
        // empty in the copy instead of being replaced by the derived key.
        User user = new User();
        user.userInternalKey = userInternalKey;
        user.id = id;
        user.name = name;
        user.email = email;
        user.username = username;
        user.token = token;
        user.baseUrl = baseUrl;
        user.baseScheme = baseScheme;
        user.baseApi = baseApi;
        user.imageURL = imageURL;
        user.cellPhoneNumber = cellPhoneNumber;
        user.phoneNumber = phoneNumber;
        user.comments = comments;
        user.forceChangePassword = forceChangePassword;
        user.anonymousLogin = anonymousLogin;
        user.appName = appName;
        user.appIconUrl = appIconUrl;
        user.selected = selected;
        return user;
    }

    /**
     * Built from the server host and the user id (or login name, or email) when not set, with
     * every character that cannot stand in a file name replaced by '_'.
     */
    public String getUserInternalKey() {
        // Null and "" are treated alike. The derived key is returned but not stored, so it is
        // recomputed on every call until setUserInternalKey saves one.
        if (userInternalKey == null || userInternalKey.isEmpty()) {
            // Prefers the numeric id, then the login, then the email. If all three are null,
            // String.valueOf turns the account part into the text "null".
            String account = id != null ? String.valueOf(id) : (username != null ? username : email);
            // Example: baseUrl "srv/app" with id 42 gives "srv/app_42", then "srv_app_42", because
            // '/' is outside the kept set of letters, digits, '.', '_' and '-'. A null baseUrl
            // gives the prefix "null".
            return (String.valueOf(baseUrl) + "_" + String.valueOf(account)).replaceAll("[^A-Za-z0-9._-]", "_");
        }
        return userInternalKey;
    }

    public void setUserInternalKey(String userInternalKey) {
        this.userInternalKey = userInternalKey;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseScheme() {
        return baseScheme;
    }

    public String getBaseApi() {
        return baseApi;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getCellPhoneNumber() {
        return cellPhoneNumber;
    }

    public void setCellPhoneNumber(String cellPhoneNumber) {
        this.cellPhoneNumber = cellPhoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Whether the server requires a new password before use; absent counts as no.
     */
    public boolean getForceChangePassword() {
        return forceChangePassword != null && forceChangePassword;
    }

    public boolean isAnonymousLogin() {
        return anonymousLogin;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
