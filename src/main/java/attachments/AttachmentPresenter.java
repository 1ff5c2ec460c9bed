/*
 * Runs the picker flow for attachments. The request methods start a picker through the attached
 * listener under one of four request codes, and the screen feeds the result back into
 * onActivityResult. Camera and gallery images go to the crop step first; the cropped image or a
 * plain file is then described as FileData and delivered. Delivery goes to the listener when one
 * is attached, otherwise into pending, which attachView and reload drain in order.
 */
package attachments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.searchFiles.FileData;

/**
 * Picks files to attach: a camera photo or a gallery image (both offered for cropping first) or any
 * file, and hands the result to its screen as FileData. Results that arrive while no screen is
 * attached are kept and handed over on attachView (or reload).
 */
public class AttachmentPresenter {

    /**
     * Four distinct codes, so onActivityResult can tell the results apart; the screen must pass
     * them back unchanged.
     */
    public static final int REQUEST_CAMERA = 401;
    public static final int REQUEST_GALLERY = 402;
    public static final int REQUEST_FILE = 403;
    public static final int REQUEST_CROP = 404;

    /**
     * Files finished while no listener was attached, kept in arrival order.
     */
    private final List<FileData> pending = new ArrayList<>();
    private PresenterListener listener;
    /**
     * Set only through setLoading; onActivityResult clears it in finally, but only for RESULT_OK
     * results, since other results return before the try.
     */
    private boolean loading;

    /**
     * Attaching drains pending at once, so results that came in while detached reach the new
     * screen.
     */
    public void attachView(PresenterListener listener) {
        this.listener = listener;
        reload();
    }

    /**
     * After stop, picker requests do nothing and finished files wait in pending.
     */
    public void stop() {
        listener = null;
    }

    /** While loading, a picker result is still being read. */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Hands over the results kept while no screen was attached. */
    public void reload() {
        if (listener == null) {
            return;
        }
        // Copying and clearing first means a reload started from inside onFileSelected finds
        // pending empty, and the loop walks a list nothing else changes.
        List<FileData> ready = new ArrayList<>(pending);
        pending.clear();
        for (FileData file : ready) {
            listener.onFileSelected(file);
        }
    }

    /** Drops the results kept while no screen was attached. */
    public void refreshDrafts() {
        pending.clear();
    }

    /** Hands over the files picked while no screen was attached, as reload does. */
    public void loadStudents(Context context) {
        reload();
    }

    public void requestCameraImage() {
        if (listener != null) {
            // No output location is given, so camera apps commonly return only a small thumbnail
            // bitmap in the "data" extra, which savePhoto handles.
            listener.startActivityIfResolvable(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        }
    }

    public void requestGalleryImage() {
        if (listener != null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // CATEGORY_OPENABLE limits results to URIs that can be opened as a stream.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            listener.startActivityIfResolvable(intent, REQUEST_GALLERY);
        }
    }

    public void requestFile() {
        if (listener != null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            listener.startActivityIfResolvable(intent, REQUEST_FILE);
        }
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Cancelled or failed pickers are ignored, and loading is left as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // The photo goes to the crop step; a file is delivered only when the crop
                    // result returns under REQUEST_CROP.
                    Uri photo = savePhoto(context, data);
                    if (photo != null && listener != null) {
                        listener.openImageCrop(photo, REQUEST_CROP);
                    }
                    break;
                case REQUEST_GALLERY:
                    if (data != null && data.getData() != null && listener != null) {
                        listener.openImageCrop(data.getData(), REQUEST_CROP);
                    }
                    break;
                case REQUEST_CROP:
                case REQUEST_FILE:
                    if (data != null && data.getData() != null) {
                        // Cropped images fall back to image/jpeg when no type is found. A plain
                        // file named "report" with no resolver type gets a null type.
                        deliver(describe(context, data.getData(), requestCode == REQUEST_CROP ? "image/jpeg" : null));
                    }
                    break;
                default:
                    break;
            }
        } catch (IOException | RuntimeException e) {
            if (listener != null) {
                listener.handleException(e);
            }
        } finally {
            // Reset for every RESULT_OK result, whether it succeeded, threw or matched no code.
            loading = false;
        }
    }

    /**
     * With no listener the file waits in pending for the next attachView or reload.
     */
    private void deliver(FileData file) {
        if (listener != null) {
            listener.onFileSelected(file);
        } else {
            pending.add(file);
        }
    }

    /** The camera's photo (its thumbnail bitmap, when no output file was asked for) as a file. */
    private Uri savePhoto(Context context, Intent data) throws IOException {
        if (data == null) {
            return null;
        }
        // A camera that wrote to a URI returns that URI directly, with no copy.
        if (data.getData() != null) {
            return data.getData();
        }
        // Otherwise the thumbnail bitmap under "data" is saved; any other extra means no photo.
        Object extra = data.getExtras() != null ? data.getExtras().get("data") : null;
        if (!(extra instanceof Bitmap)) {
            return null;
        }
        // Saved in the app's cache directory under a unique CAM_ name, so the system may clear it
        // later.
        File file = File.createTempFile("CAM_", ".jpeg", context.getCacheDir());
        // JPEG at quality 90; try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) extra).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    private FileData describe(Context context, Uri uri, String defaultType) {
        ContentResolver resolver = context.getContentResolver();
        // The last path segment is the fallback name when nothing better is found.
        String name = uri.getLastPathSegment();
        long size = 0;
        // file: URIs, such as one made by savePhoto, are read from disk; any other scheme is
        // queried through the resolver.
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            name = file.getName();
            size = file.length();
        } else {
            // Size stays 0 when the provider returns no row or no SIZE column.
            try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameColumn = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeColumn = cursor.getColumnIndex(OpenableColumns.SIZE);
                    // getColumnIndex returns -1 for a missing column, hence the checks.
                    if (nameColumn >= 0 && cursor.getString(nameColumn) != null) {
                        name = cursor.getString(nameColumn);
                    }
                    if (sizeColumn >= 0) {
                        size = cursor.getLong(sizeColumn);
                    }
                }
            }
        }
        String type = resolver.getType(uri);
        // Falls back to the lowercased extension: "Scan.PDF" looks up "pdf".
        if (type == null && name != null && name.contains(".")) {
            type = android.webkit.MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        }
        return new FileData(uri, name, size, type != null ? type : defaultType);
    }
}
