/*
 * Gson and Parceler both fill these package-private fields. getType replaces null with "", and
 * getAttachment builds a descriptor on demand from url and content.
 */
package models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;

/**
 * One block of a document page. Its type says how it is shown (text, title, image, map, web
 * content, attachment card, video); content holds the text or HTML, url the image or link, and a
 * map block its coordinates.
 */
@Parcel
public class DocItem {

    @SerializedName("tipo")
    @Expose
    String type;

    @SerializedName("conteudo")
    @Expose
    String content;

    @SerializedName("url")
    @Expose
    String url;

    /**
     * Primitives, so a block without coordinates reads latitude and longitude as 0.
     */
    @SerializedName("latitude")
    @Expose
    double latitude;

    @SerializedName("longitude")
    @Expose
    double longitude;

    @SerializedName("anexo")
    @Expose
    FileDescriptor attachment;

    public String getType() {
        // Never null, so callers can compare it or switch on it directly; a switch on a null
        // String would throw.
        return type != null ? type : "";
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The attachment of a file, link or phone block; built from the block's url when absent. */
    public FileDescriptor getAttachment() {
        // The built descriptor is stored in the field, so later calls return the same object and
        // any change made to it is kept; its file name is the block's content.
        if (attachment == null) {
            attachment = new FileDescriptor(url);
            attachment.setFileName(content);
        }
        return attachment;
    }
}
