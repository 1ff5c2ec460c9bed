/*
 * Immutable value for a picked file: the four values are set once in the constructor and only read
 * back through the getters, and isImage classifies the file by its MIME type.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.searchFiles;

import android.net.Uri;

/**
 * A file the user picked (camera, gallery, file chooser or crop): where it is, its display name,
 * size in bytes and MIME type.
 */
public class FileData {

    private final Uri uri;
    private final String name;
    private final long size;
    private final String mimeType;

    public FileData(Uri uri, String name, long size, String mimeType) {
        this.uri = uri;
        this.name = name;
        this.size = size;
        this.mimeType = mimeType;
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * A null MIME type counts as not an image; for example "image/png" returns true.
     */
    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image/");
    }
}
