/*
 * Gson-mapped, Parceler-wrapped description of one attachment, whose getters fill in what the
 * server left out: a name from the URL path, the ARQUIVO kind, and a MIME type from the file
 * extension. isImage, isPDF and isVideo combine the server's "tipo" text with that derived MIME
 * type, so an item counts as an image or video when either one says so.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import java.util.Locale;

/**
 * An attachment as the server describes it: a file (ARQUIVO), a link (LINK, WEBVIEW), a phone
 * number (PHONE_NUMBER), a document (DOCUMENTO) or a video, with its URL and display name.
 */
@Parcel
public class FileDescriptor {

    @SerializedName("url")
    @Expose
    String fileUrl;

    @SerializedName("nome")
    @Expose
    String fileName;

    @SerializedName("tipo")
    @Expose
    String fileType;

    @SerializedName("mimeType")
    @Expose
    String mimeType;

    @SerializedName("descricao")
    @Expose
    String description;

    @SerializedName("urlIcone")
    @Expose
    String urlIconImage;

    @SerializedName("icone")
    @Expose
    String fontAwesomeIcon;

    @SerializedName("urlThumbnail")
    @Expose
    String urlThumbnail;

    @SerializedName("duracao")
    @Expose
    String duration;

    /** "Retrato" for a portrait video; anything else plays in landscape. */
    @SerializedName("orientacao")
    @Expose
    String orientation;

    public FileDescriptor() {
    }

    public FileDescriptor(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /** The given name, else the last segment of the URL. */
    public String getFileName() {
        // The URL is used only when the name is empty and a URL exists; for example, a URL ending
        // in "/docs/plano.pdf" gives "plano.pdf". When both are empty, the empty or null name is
        // returned.
        if (TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(fileUrl)) {
            return Uri.parse(fileUrl).getLastPathSegment();
        }
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** The attachment kind; ARQUIVO when the server gave none. */
    public String getFileType() {
        return TextUtils.isEmpty(fileType) ? "ARQUIVO" : fileType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrlIconImage() {
        return urlIconImage;
    }

    public String getFontAwesomeIcon() {
        return fontAwesomeIcon;
    }

    public String getUrlThumbnail() {
        return urlThumbnail;
    }

    public String getDuration() {
        return duration;
    }

    public String getOrientation() {
        return orientation;
    }

    /** The MIME type given by the server, else the one its extension implies (may be null). */
    public String getMimeType() {
        if (!TextUtils.isEmpty(mimeType)) {
            return mimeType;
        }
        // The name is checked before the URL, so a server name with an extension decides the type
        // even when the URL has none.
        String name = !TextUtils.isEmpty(fileName) ? fileName : fileUrl;
        if (name == null) {
            return null;
        }
        // Spaces become '_' first because MimeTypeMap.getFileExtensionFromUrl returns an empty
        // string for file names with characters outside its small allowed set.
        String extension = MimeTypeMap.getFileExtensionFromUrl(name.replace(' ', '_'));
        // This fallback covers names the framework helper still rejects, such as one with accented
        // letters: everything after the last '.' is taken, so "relatório.PDF" gives "PDF". A name
        // without a '.', or one ending in '.', leaves the extension empty and the result null.
        if (TextUtils.isEmpty(extension) && name.lastIndexOf('.') >= 0) {
            extension = name.substring(name.lastIndexOf('.') + 1);
        }
        // The extension is lowercased with Locale.ROOT before the lookup, so "PDF" becomes "pdf"
        // and maps to "application/pdf".
        return TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    }

    public boolean isImage() {
        // A server "tipo" of IMAGEM counts in any letter case; otherwise a derived "image/..."
        // MIME type also counts.
        return "IMAGEM".equalsIgnoreCase(fileType) || startsWith(getMimeType(), "image/");
    }

    public boolean isPDF() {
        // Checks the MIME type, then the raw name and URL endings in lower case, so "Plano.PDF"
        // counts even when the MIME lookup fails.
        return "application/pdf".equalsIgnoreCase(getMimeType()) || endsWith(fileName, ".pdf") || endsWith(fileUrl, ".pdf");
    }

    public boolean isVideo() {
        return "VIDEO".equalsIgnoreCase(fileType) || startsWith(getMimeType(), "video/");
    }

    /**
     * Both helpers treat null as no match and lowercase the value with Locale.ROOT, so the
     * lower-case prefixes and suffixes passed in match any letter case.
     */
    private static boolean startsWith(String value, String prefix) {
        return value != null && value.toLowerCase(Locale.ROOT).startsWith(prefix);
    }

    private static boolean endsWith(String value, String suffix) {
        return value != null && value.toLowerCase(Locale.ROOT).endsWith(suffix);
    }
}
