/*
 * Immutable pair handed to DaggerUploadComponent's builder. inject reads the context to build the
 * upload service and the user to build the photo presenter.
 */
package upload;

import android.content.Context;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

/**
 * Whose photo the change-photo screen uploads, and the context the upload runs in.
 */
public class UploadRequest {

    private final User user;
    private final Context context;

    public UploadRequest(User user, Context context) {
        this.user = user;
        this.context = context;
    }

    public User getUser() {
        return user;
    }

    public Context getContext() {
        return context;
    }
}
