/*
 * The calls the photo screen makes into its presenter: attach and stop around its lifetime, pass a
 * chosen file, revoke the permission, and ask whether a photo can be saved.
 */
package profilephoto;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.searchFiles.FileData;

/**
 * The photo presenter of a GPS-authorised person, as its screen sees it.
 */
public interface PhotoPermissionView {

    void attachView(PhotoPermissionScreen view);

    /**
     * Uploads the picked photo as the authorised person's photo.
     */
    void onFileSelected(FileData fileData);

    void revokePermission();

    boolean canSavePhoto();

    void stop();
}
