/*
 * Gson-mapped, Parceler-wrapped link entry read from the JSON keys "url", "descricao" and
 * "cliente". Only the description has a setter, so the url and the client are fixed once the entry
 * is deserialized.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * One link of a link menu (OUTROS): its url and text, or the child it belongs to.
 */
@Parcel
public class LinkDescriptor {

    /**
     * There is no fallback here, so a missing "url" key leaves null for callers to handle.
     */
    @Expose
    @SerializedName("url")
    String url;

    @Expose
    @SerializedName("descricao")
    String description;

    /**
     * Set when the link belongs to one child; the row then shows the child instead of the text.
     */
    @Expose
    @SerializedName("cliente")
    Client client;

    public LinkDescriptor() {
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Client getClient() {
        return client;
    }
}
