/*
 * Pairs a server address with its label as public fields Gson fills from url and descricao, left
 * null when a key is absent.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A server address offered by the hidden server-URL chooser of the login screen.
 */
@Parcel
public class ServerURLS {

    @Expose @SerializedName("url")
    public String url;

    @Expose @SerializedName("descricao")
    public String description;
}
