/*
 * Presents one support request. It shows the stored copy, posts to the support endpoints through
 * SupportApi, saves replies through RequisitionDataManager and reports to the view. The view may
 * be unset or cleared by stop, and network replies arrive later, so every callback checks it
 * before use. requisition is replaced by a copy whenever a stored or updated version loads, and
 * its id keys every request body. A picked file waits in pendingFile, goes with the next comment
 * or status change, and is dropped once the server accepts it.
 */
package app.requisition.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.android.volley.Response;
import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.parser.CommonAnswerParser;
import app.request.SupportRequest;
import app.requisition.provider.RequisitionDataManager;
import app.requisition.provider.SupportApi;
import attachments.AttachmentListener;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.postMessage.Attachment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.searchFiles.FileData;
import callbacks.ErrorCallback;
import callbacks.ResultCallback;
import comments.Comment;
import services.FeedService;
import errors.ApiException;
import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import models.DataResponse;

/**
 * Drives the details screen of one support request: the request and its comments (stored copy,
 * then the server's), sending comments (with an optional picked file), status changes, the
 * channel's canned answers, attachments and the feed message the request came from.
 */
public class RequisitionPresenter implements AttachmentListener {

    /**
     * Tag under which every call of this screen is queued.
     */
    private static final String TAG_REQUEST = "REQUISITION_DETAILS";

    private final Context context;
    private final User user;
    private final RequisitionDataManager dataManager;
    /**
     * Not final: it is swapped for fresh copies, so later bodies and checks read the latest loaded
     * state.
     */
    private SupportRequest requisition;
    private RequisitionView view;
    /**
     * Null while no file is picked.
     */
    private FileData pendingFile;

    public RequisitionPresenter(Context context, User user, SupportRequest requisition, RequisitionDataManager dataManager) {
        this.context = context;
        this.user = user;
        this.requisition = requisition;
        this.dataManager = dataManager;
    }

    public void setListener(RequisitionView view) {
        this.view = view;
    }

    /** Brings the screen up to date with the server. */
    public void subscribe() {
        // Both calls are queued at once; nothing orders their replies.
        fetchRequisition();
        fetchComments();
    }

    public void stop() {
        view = null;
    }

    /** The request's stored comments, following later changes. */
    public OrderedRealmCollection<Comment> getComments() {
        // Keyed by the current request's id; the live results update as fetchComments and
        // sendComment store comments.
        return dataManager.loadComments(requisition.getId());
    }

    /** Shows the stored copy of the request, when there is one. */
    public void loadRequisition(SupportRequest request) {
        // Looks the request up by id for this user; with nothing stored, the screen keeps its
        // current request and the view is not told. The copy, not the stored object, is kept.
        SupportRequest stored = dataManager.find(request.getId());
        if (stored != null) {
            requisition = stored.copy();
            if (view != null) {
                view.onRequisitionLoaded(requisition);
            }
        }
    }

    private JSONObject requestBody() throws JSONException {
        JSONObject body = SupportApi.body(user.getToken());
        // idSolicitacao ties every call to the current request.
        body.put("idSolicitacao", requisition.getId());
        return body;
    }

    public void fetchRequisition() {
        final ErrorCallback failed = new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.onLoadFailed(error);
                }
            }
        };
        try {
            SupportApi.post(context, SupportApi.DETAILS, requestBody(), TAG_REQUEST, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // An empty list counts as a failure, reported as an ApiException without
                    // status or message.
                    List<SupportRequest> list = SupportApi.parseRequests(response, "solicitacoes");
                    if (list.isEmpty()) {
                        failed.onError(new ApiException(null, null, null));
                        return;
                    }
                    // Stored first, so loadRequisition reads back the merged copy carrying the
                    // local archived and unread state.
                    dataManager.saveAll(list);
                    loadRequisition(list.get(0));
                }
            }, failed);
        } catch (JSONException e) {
            failed.onError(e);
        }
    }

    /** All comments from the server, replacing the stored ones. */
    public void fetchComments() {
        fetchComments(null);
    }

    /** The comments created since date ("yyyy-MM-dd HH:mm:ss"), added to the stored ones. */
    public void loadCommentsFrom(SupportRequest request, String date) {
        fetchComments(date);
    }

    private void fetchComments(final String since) {
        ErrorCallback failed = new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.onCommentsLoadFailed(error);
                }
            }
        };
        try {
            JSONObject body = requestBody();
            if (since != null) {
                // With a date, only newer comments are asked for and saveComments keeps the stored
                // ones (replaceAll false); without one, the stored list is replaced.
                // fetchComments() takes the second path and loadCommentsFrom the first.
                body.put("dataInicial", since);
            }
            SupportApi.post(context, SupportApi.COMMENTS, body, TAG_REQUEST, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    List<Comment> comments = SupportApi.parseComments(response);
                    if (since == null) {
                        // The thread begins with the request's own text and attachment.
                        comments.add(0, requisition.getOrCreateContact());
                    }
                    dataManager.saveComments(requisition.getId(), comments, since == null);
                    if (view != null) {
                        view.onCommentsLoaded(comments);
                    }
                }
            }, failed);
        } catch (JSONException e) {
            failed.onError(e);
        }
    }

    /** Sends the comment, with the picked file when there is one. */
    public void sendComment(Comment comment) {
        ErrorCallback failed = new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.onSendError(error);
                }
            }
        };
        try {
            // A null status marks a plain comment. The body, including the file read, is built
            // before the call, so an unreadable file fails here through failed and nothing is
            // sent.
            SupportApi.post(context, SupportApi.SEND_COMMENT, commentBody(comment, null), TAG_REQUEST,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            List<Comment> sent = SupportApi.parseComments(response);
                            // Comments in the reply are stored by id. The file is dropped only
                            // after success, so a failed send keeps it for a retry.
                            dataManager.saveComments(requisition.getId(), sent, false);
                            dropAttachment();
                            if (view != null) {
                                view.onCommentsSent(sent);
                            }
                        }
                    }, failed);
        } catch (JSONException | IOException e) {
            failed.onError(e);
        }
    }

    /**
     * Builds the body shared by sending and status changes. Example: text "ok" with answer id 3,
     * status "CONCLUIDA" and a picked file give idSolicitacao, texto "ok", idRespostaPadrao 3,
     * status, and an anexo object with nome, tipo and the Base64 conteudo.
     */
    private JSONObject commentBody(Comment comment, String status) throws JSONException, IOException {
        JSONObject body = requestBody();
        // A cancel sends no comment, only the status.
        if (comment != null) {
            body.put("texto", comment.getMessage());
        }
        // A null answer id leaves idRespostaPadrao out of the body.
        if (comment != null && comment.getAnswerId() != null) {
            body.put("idRespostaPadrao", comment.getAnswerId().intValue());
        }
        if (status != null) {
            body.put("status", status);
        }
        if (pendingFile != null) {
            JSONObject file = new JSONObject();
            file.put("nome", pendingFile.getName());
            file.put("tipo", pendingFile.getMimeType());
            file.put("conteudo", readBase64(pendingFile));
            body.put("anexo", file);
        }
        return body;
    }

    /**
     * Reads the whole file into memory and encodes it without line breaks, so it fits a single
     * JSON string; the size grows by a third, a 3000-byte file becoming 4000 characters.
     */
    private String readBase64(FileData file) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(file.getUri());
        // openInputStream may return null, for instance when the provider crashed; that is treated
        // as an unreadable file.
        if (in == null) {
            throw new IOException("Arquivo indisponível: " + file.getName());
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }

    /**
     * Moves the request to status ("CONCLUIDA", "EM_ATENDIMENTO", "CANCELADA"), with the
     * comment's text.
     */
    public void changeStatus(Comment comment, final String status) {
        ErrorCallback failed = new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                if (view == null) {
                    return;
                }
                // A failed cancel reaches both onCancelFailed and onUpdateFailed; other statuses
                // reach only onUpdateFailed.
                if ("CANCELADA".equals(status)) {
                    view.onCancelFailed(error);
                }
                view.onUpdateFailed(error);
            }
        };
        try {
            SupportApi.post(context, SupportApi.CHANGE_STATUS, commentBody(comment, status), TAG_REQUEST,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The reply holds the request in its new status; it is merged and
                            // stored before the view hears of it.
                            List<SupportRequest> updated = SupportApi.parseRequests(response, "solicitacoes");
                            dataManager.saveAll(updated);
                            dropAttachment();
                            // An empty reply still counts as success; the screen then keeps its
                            // current request.
                            if (!updated.isEmpty()) {
                                loadRequisition(updated.get(0));
                            }
                            if (view != null) {
                                view.onStatusUpdated(updated, status);
                            }
                        }
                    }, failed);
        } catch (JSONException | IOException e) {
            failed.onError(e);
        }
    }

    /** Stores a local change of the request (the archived flag). */
    public void updateRequisition(SupportRequest request) {
        try {
            // The change is made on a copy, and requisition is swapped only after save returns, so
            // a failed save leaves the shown request as it was. Only runtime exceptions are
            // caught.
            SupportRequest copy = request.copy();
            // Storing a local change also marks the request as read.
            copy.setUnread(false);
            dataManager.save(copy, user.getUserInternalKey(), null);
            requisition = copy;
        } catch (RuntimeException e) {
            if (view != null) {
                view.onUpdateFailed(e);
            }
        }
    }

    /** Opens the feed message the request was made from, when there is one. */
    public void openRequisition(SupportRequest request) {
        final Integer messageId = request.getMessageId();
        // A null or non-positive id means the request did not come from a feed message.
        if (messageId == null || messageId <= 0) {
            return;
        }
        // The device copy is used first; the server is asked only when it is missing.
        FeedEntry stored = Realm.getDefaultInstance().where(FeedEntry.class).equalTo("id", messageId).findFirst();
        if (stored != null) {
            if (view != null) {
                view.onFeedEntryClicked(stored);
            }
            return;
        }
        new FeedService(context).getFeedEntry(user, messageId, new ResultCallback<DataResponse>() {
            @Override
            public void onSuccess(DataResponse result) {
                // An empty result shows nothing and reports nothing.
                if (view != null && result.getData() != null && !result.getData().isEmpty()) {
                    view.onFeedEntryClicked(result.getData().get(0));
                }
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }

    /**
     * Fetches the comment's image to the device (Glide's cache), then marks it downloaded.
     */
    public void downloadAttachment(final Comment comment) {
        final String url = comment.getAttachmentUrl();
        if (url == null) {
            return;
        }
        // Glide's submit().get() blocks, so the download runs on its own thread; both outcomes are
        // posted back to the main thread, where the Realm write and the view calls run.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.with(context).downloadOnly().load(url).submit().get();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Marked only after the file is in Glide's cache.
                            dataManager.markDownloaded(comment);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.onLoadError(e);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /** Keeps the picked file for the next comment and shows it. */
    public void attachFile(FileData data) {
        pendingFile = data;
        if (view != null) {
            // The view gets a preview only; pendingFile keeps the data that commentBody sends. A
            // new pick replaces an older one, so at most one file goes with a comment.
            view.onAttachmentAdded(new Attachment(0, data.getMimeType(), null, data.getUri(), data.getName(), data.getSize()));
        }
    }

    @Override
    public void onRemoveAttachment(int position) {
        // Any position removes the single pending file.
        dropAttachment();
    }

    private void dropAttachment() {
        // With no file pending there is nothing to hide, so the view is not told twice.
        if (pendingFile == null) {
            return;
        }
        pendingFile = null;
        if (view != null) {
            view.onAttachmentsHidden();
        }
    }

    /** Loads the canned answers of the request's channel. */
    public void send() {
        final ErrorCallback failed = new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.onError(error);
                }
            }
        };
        try {
            SupportApi.post(context, SupportApi.COMMON_ANSWERS, requestBody(), TAG_REQUEST, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (view != null) {
                            // CommonAnswerParser can reject a reply with an ApiException, which
                            // takes the same failure path as a network error.
                            view.onHistoryLoaded(CommonAnswerParser.parse(response));
                        }
                    } catch (ApiException e) {
                        failed.onError(e);
                    }
                }
            }, failed);
        } catch (JSONException e) {
            failed.onError(e);
        }
    }

    /** Files may go with comments while the request is open. */
    public boolean isAttachmentAllowed() {
        // A null status counts as open.
        String status = requisition.getStatus();
        return !"CANCELADA".equals(status) && !"CONCLUIDA".equals(status);
    }
}
