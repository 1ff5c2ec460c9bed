/*
 * Plain public fields let Parceler copy the attachment whole; the Uri is held as its string form
 * and rebuilt on demand by getUri.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.postMessage;

import org.parceler.Parcel;

import android.net.Uri;

/**
 * A file attached to a message being written: IMAGEM or ARQUIVO, the local Uri it is read from
 * (or the url it is already at), its name and size in bytes.
 */
@Parcel
public class Attachment {

    public int id;
    public String type;
    public String url;
    /** Kept as text so the attachment travels with the request it belongs to. */
    public String uri;
    public String name;
    public long size;

    public Attachment() {
    }

    public Attachment(int id, String type, String url, Uri uri, String name, long size) {
        this.id = id;
        this.type = type;
        this.url = url;
        // A null Uri stays null, and getUri returns null for it too.
        this.uri = uri != null ? uri.toString() : null;
        this.name = name;
        this.size = size;
    }

    public Uri getUri() {
        // Each call parses a new Uri from the stored text, so two calls do not return the same
        // instance.
        return uri != null ? Uri.parse(uri) : null;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
