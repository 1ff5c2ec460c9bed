/*
 * The calls a photo presenter makes into its screen: loading, showing the permission, confirming a
 * saved photo, errors, and a message that can also close the screen.
 */
package profilephoto;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsUserPermission;

/**
 * The screen of a GPS-authorised person's photo, as its presenter sees it.
 */
public interface PhotoPermissionScreen {

    void setLoading(boolean isLoading);

    void showPermission(GpsUserPermission permission);

    void showPhotoSaved();

    void showError(Exception e);

    void showMessage(int messageId, boolean finish);
}
