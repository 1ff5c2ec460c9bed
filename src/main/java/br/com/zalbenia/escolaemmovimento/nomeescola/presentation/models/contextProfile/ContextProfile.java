/*
 * Gson-mapped, Parceler-wrapped, with no setters: the one-argument constructor builds a profile
 * from a bare address and leaves the name, logo and recovery page null, while a full profile comes
 * only from JSON.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.contextProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * One school context (server) a login belongs to: its address, the name and logo shown in the
 * context chooser, and its own password-recovery page when it has one.
 */
@Parcel
public class ContextProfile {

    @Expose @SerializedName("url")
    String url;

    @Expose @SerializedName("nomeApp")
    String appName;

    @Expose @SerializedName("urlLogoContexto")
    String urlLogoContext;

    /**
     * Null when the context has no page of its own; nothing here supplies a default page.
     */
    @Expose @SerializedName("urlRecuperarSenha")
    String urlRetrievePassword;

    public ContextProfile() {
    }

    /**
     * Useful where only the address is known, such as a server typed in by hand.
     */
    public ContextProfile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getAppName() {
        return appName;
    }

    public String getUrlLogoContext() {
        return urlLogoContext;
    }

    public String getUrlRetrievePassword() {
        return urlRetrievePassword;
    }
}
