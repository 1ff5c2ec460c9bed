/*
 * uploadPhoto reads the whole file into memory on the calling thread, builds the multipart parts
 * and enqueues the Retrofit call, which is tracked in running until it completes. On completion,
 * finish removes the call and drops the result if the call was cancelled; otherwise success or an
 * ApiException is posted to the main thread. cancelRequests cancels every tracked call, so its
 * callbacks are not invoked afterwards.
 */
package upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import api.ApiResponse;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.searchFiles.FileData;
import callbacks.ResultCallback;
import errors.ApiException;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import services.UserService;

/**
 * Uploads profile photos to the school's server. The file is read through the content resolver
 * and sent as multipart form data; the answer comes back on the main thread.
 */
public class PhotoUploadService implements UserService {

    private final Context context;
    private final PhotoApi api;
    /**
     * Every Retrofit outcome is posted through this handler, so callbacks run on the main thread
     * and may touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by its own lock because the enqueue callbacks and cancelRequests run on different
     * threads.
     */
    private final List<Call<ApiResponse>> running = new ArrayList<>();

    public PhotoUploadService(Context context, Retrofit retrofit) {
        // Keeps the application context rather than the one passed in, so pending uploads do not
        // hold on to an activity.
        this.context = context.getApplicationContext();
        this.api = retrofit.create(PhotoApi.class);
    }

    @Override
    public void uploadPhoto(FileData file, User user, final ResultCallback<ApiResponse> callback) {
        byte[] bytes;
        // The read happens on the caller's thread before any network work, and the whole file is
        // held in memory.
        try {
            bytes = read(file);
        } catch (IOException e) {
            // This error is delivered synchronously on the calling thread, unlike the network
            // errors, which are posted to the main thread.
            callback.onError(e);
            return;
        }
        // When the picked file reports no type or no name, the part falls back to JPEG and a fixed
        // file name, so it is always complete.
        String type = file.getMimeType() != null ? file.getMimeType() : "image/jpeg";
        String name = file.getName() != null ? file.getName() : "foto.jpg";
        // With no user or no id, the id part is sent as an empty string rather than left out.
        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"),
                user != null && user.getId() != null ? String.valueOf(user.getId()) : "");
        MultipartBody.Part photo = MultipartBody.Part.createFormData("foto", name,
                RequestBody.create(MediaType.parse(type), bytes));

        final Call<ApiResponse> call = api.uploadPhoto(userId, photo);
        // The call is tracked before enqueue, so a cancelRequests that races the start can still
        // cancel it.
        synchronized (running) {
            running.add(call);
        }
        call.enqueue(new retrofit2.Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> c, Response<ApiResponse> response) {
                // finish removes the call first. A cancelled call then stops here, so the caller
                // hears nothing more after cancelRequests.
                if (!finish(call)) {
                    return;
                }
                final ApiResponse body = response.body();
                // Success needs a 2xx status, a parsed body and hasErrors() false. Anything else
                // becomes an ApiException with the body's status and message, or just the HTTP
                // code when there is no body. Example: a 500 with no body gives status "500".
                if (response.isSuccessful() && body != null && !body.hasErrors()) {
                    mainHandler.post(() -> callback.onSuccess(body));
                } else {
                    final ApiException error = body != null
                            ? new ApiException(body.getStatus(), body.getMessage(), null)
                            : new ApiException(String.valueOf(response.code()), null, null);
                    mainHandler.post(() -> callback.onError(error));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> c, Throwable t) {
                if (!finish(call)) {
                    return;
                }
                // Throwables that are not Exceptions are wrapped in an IOException, so the
                // callback always receives an Exception.
                final Exception error = t instanceof Exception ? (Exception) t : new IOException(t);
                mainHandler.post(() -> callback.onError(error));
            }
        });
    }

    @Override
    public void cancelRequests() {
        synchronized (running) {
            for (Call<ApiResponse> call : running) {
                call.cancel();
            }
            // Cleared after cancelling. When those calls complete later, their remove finds
            // nothing and the isCanceled check stops the callback.
            running.clear();
        }
    }

    private boolean finish(Call<ApiResponse> call) {
        synchronized (running) {
            running.remove(call);
        }
        // Checked outside the lock; a call cancelled by cancelRequests reports true here.
        return !call.isCanceled();
    }

    private byte[] read(FileData file) throws IOException {
        // try-with-resources closes the stream on every path, including the throw below.
        try (InputStream in = context.getContentResolver().openInputStream(file.getUri())) {
            // openInputStream can return null. That case becomes an IOException, so uploadPhoto
            // reports it through onError.
            if (in == null) {
                throw new IOException("Cannot read " + file.getUri());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Copies the stream in 8 KB chunks until read stops returning data.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
