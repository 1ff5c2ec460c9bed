/*
 * The calls ProfilePhotoPresenter makes into the change-photo screen: loading, the photo URL, a
 * saved photo, errors and message ids.
 */
package profilephoto;

/**
 * The change-photo screen as the profile-photo presenter sees it.
 */
public interface ProfilePhotoScreen {

    void setLoading(boolean isLoading);

    void showPhotoUrl(String url);

    void showPhotoSaved();

    void showError(Exception e);

    void showErrorMessage(int messageId);
}
