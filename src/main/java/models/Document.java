/*
 * Gson reads a folder listing into these package-private fields, and Parceler fills them when an
 * entry moves between screens. getType and getOrigin default to "" when absent, and the primitive
 * counts and id default to 0. DocumentIntents reads the id, name and type to open the entry as a
 * folder or a document.
 */
package models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * One entry of a document folder: a document (DOCUMENTO) or a sub-folder (PASTA), with how its
 * icon is drawn and how many of its items are new or updated.
 */
@Parcel
public class Document {

    /**
     * Becomes the document id of the FOLDER_DOC or DOC menu item when the entry is opened, in
     * DocumentIntents.toMenuItem.
     */
    @SerializedName("id")
    @Expose
    int id;

    @SerializedName("nome")
    @Expose
    String name;

    @SerializedName("descricao")
    @Expose
    String description;

    @SerializedName("icone")
    @Expose
    String fontAwesomeIcon;

    @SerializedName("urlImagem")
    @Expose
    String imageUrl;

    /** DOCUMENTO or PASTA. */
    @SerializedName("tipo")
    @Expose
    String type;

    /** How the icon is drawn when there is none: "LETRA" (the name's initial) or "NADA". */
    @SerializedName("corIcone")
    @Expose
    String iconColor;

    /**
     * Primitive counts: a missing key reads as 0.
     */
    @SerializedName("quantidadeNovos")
    @Expose
    int newItemsCount;

    @SerializedName("quantidadeAtualizados")
    @Expose
    int updatedItemsCount;

    @SerializedName("origem")
    @Expose
    String origin;

    /** "yyyy-MM-dd HH:mm:ss". */
    @SerializedName("data")
    @Expose
    String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getFontAwesomeIcon() {
        return fontAwesomeIcon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getType() {
        // Never null. DocumentIntents.isFolder upper-cases it and checks for a PASTA prefix, so
        // "pasta" also counts as a folder.
        return type != null ? type : "";
    }

    public String getIconColor() {
        return iconColor;
    }

    public int getNewItemsCount() {
        return newItemsCount;
    }

    public int getUpdatedItemsCount() {
        return updatedItemsCount;
    }

    public String getOrigin() {
        // Never null, unlike getName and getDescription, which return null when absent.
        return origin != null ? origin : "";
    }

    public String getDate() {
        return date;
    }
}
