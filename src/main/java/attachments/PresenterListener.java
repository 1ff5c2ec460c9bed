/*
 * The screen side of AttachmentPresenter. It starts pickers and the crop screen for the presenter,
 * passes their results back to its onActivityResult, and receives finished files or errors.
 */
package attachments;

import android.content.Intent;
import android.net.Uri;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.searchFiles.FileData;

/**
 * The screen an AttachmentPresenter picks files for.
 */
public interface PresenterListener {

    /** Offer to crop the picked image; the crop's result comes back under requestCode. */
    void openImageCrop(Uri uri, int requestCode);

    /**
     * Receives the IOException or RuntimeException raised while reading a picker result.
     */
    void handleException(Exception exception);

    /** A file (or cropped image) is ready to attach. */
    void onFileSelected(FileData file);

    /** Start a picker, when some app can handle it. */
    void startActivityIfResolvable(Intent intent, int requestCode);
}
