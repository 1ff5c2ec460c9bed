/*
 * Data object for one sign-in provider, filled by Gson from the server's JSON names given in each
 * SerializedName and passed between screens with Parceler. All fields are public and have no
 * accessors, so readers use them directly.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.contextProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A sign-in provider offered on the pre-login screen. providerType "INTERNO" is the school's own
 * login form; any other type gets a button with its logo that opens url.
 */
@Parcel
public class OpenIdProviders {

    @Expose @SerializedName("ordem")
    public int order;

    @Expose @SerializedName("url")
    public String url;

    @Expose @SerializedName("abrirInterno")
    public boolean openInternal;

    @Expose @SerializedName("tipo")
    public String providerType;

    @Expose @SerializedName("urlImagem")
    public String imageUrl;
}
