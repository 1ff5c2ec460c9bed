/*
 * Filled by Gson from the JSON keys on the exposed fields, it extends ApiResponse and is carried
 * between screens by Parceler. The boolean settings are primitives, so a key the server leaves out
 * reads as false, while the string and list fields stay null. Callers read the private settings
 * through getters and the three public fields directly. The three-argument constructor sets only
 * the registration values and leaves everything else at false or null.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.contextProfile.OpenIdProviders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

import api.ApiResponse;

/**
 * The app's sign-in options as the school's server sets them before anyone signs in: anonymous
 * access only or also anonymous access, self-registration (in the app or on a web page), SMS
 * sign-in, the sign-in providers, the servers offered by the hidden server chooser, and the
 * privacy-policy page.
 */
@Parcel
public class LoginPermissions extends ApiResponse {

    @Expose @SerializedName("podeCadastrarUsuario")
    private boolean canAddUser;

    @Expose @SerializedName("urlCadastroUsuario")
    private String addUserUrl;

    @Expose @SerializedName("mensagemCadastroDesabilitado")
    private String messageDisable;

    /**
     * Read from its own key, separate from showAnonymousLogin; nothing in this class keeps the two
     * consistent.
     */
    @Expose @SerializedName("somenteLoginAnonimo")
    private boolean useOnlyAnonymousLogin;

    @Expose @SerializedName("permiteLoginSms")
    private boolean allowSmsLogin;

    @Expose @SerializedName("exibirLoginAnonimo")
    private boolean showAnonymousLogin;

    /**
     * Public and null when the key is absent, so readers must check before iterating, as with
     * apiUrls.
     */
    @Expose @SerializedName("provedores")
    public List<OpenIdProviders> providersList;

    @Expose @SerializedName("urlsApi")
    public List<ServerURLS> apiUrls;

    @Expose @SerializedName("urlPoliticaPrivacidade")
    public String privacyPolicyLink;

    /** "I'm arriving" (localization) can be sent from the main list screen. */
    @Expose @SerializedName("localizacaoHabilitada")
    private boolean localizationEnabled;

    /** The user may post messages from the main list screen. */
    @Expose @SerializedName("publicarMensagemHabilitado")
    private boolean postMessageEnabled;

    public LoginPermissions() {
    }

    /**
     * Sets only the registration fields; the anonymous, SMS, localization and posting options stay
     * false and the lists and policy link null.
     */
    public LoginPermissions(boolean canAddUser, String addUserUrl, String messageDisable) {
        this.canAddUser = canAddUser;
        this.addUserUrl = addUserUrl;
        this.messageDisable = messageDisable;
    }

    public boolean getCanAddUser() {
        return canAddUser;
    }

    public String getAddUserUrl() {
        return addUserUrl;
    }

    public String getMessageDisable() {
        return messageDisable;
    }

    public boolean getUseOnlyAnonymousLogin() {
        return useOnlyAnonymousLogin;
    }

    public boolean getAllowSmsLogin() {
        return allowSmsLogin;
    }

    public boolean isLocalizationEnabled() {
        return localizationEnabled;
    }

    public boolean isPostMessageEnabled() {
        return postMessageEnabled;
    }

    public boolean showAnonymousLogin() {
        return showAnonymousLogin;
    }
}
