/*
 * What the change-photo screen calls on its presenter: attachView to start loading, getPhotoUrl to
 * draw the photo, onFileSelected after a pick, canSavePhoto to ask before a change, and stop when
 * leaving.
 */
package profilephoto;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.searchFiles.FileData;

/**
 * The profile-photo presenter as the change-photo screen sees it.
 */
public interface ProfilePhotoView {

    void attachView(ProfilePhotoScreen view);

    /**
     * The photo to show: the one being uploaded, else the user's stored one.
     */
    String getPhotoUrl();

    /**
     * Uploads the picked (and cropped) photo.
     */
    void onFileSelected(FileData fileData);

    /**
     * Whether the user may change the photo now; tells the screen why not.
     */
    boolean canSavePhoto();

    void stop();
}
