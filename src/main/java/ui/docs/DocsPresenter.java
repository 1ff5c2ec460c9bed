/*
 * Holds the blocks of one document, fetched by id for the session's selected user, and serves them
 * to the adapter through getCount and getItem. Call attachView and setDocumentId before
 * loadDocument. The view is optional: every callback checks it, so a result that arrives after
 * stop() still updates the list in memory but touches no screen. stop() also tells the repository
 * to wind down.
 */
package ui.docs;

import android.content.Context;
import android.view.View;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import app.data.remote.DocumentRepository;
import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import callbacks.ErrorCallback;
import models.DocItem;

/**
 * Loads a document page's blocks and does what a tapped block is for. Blocks are told apart by the
 * same type codes DocsAdapter uses for its rows.
 */
public class DocsPresenter {

    // Row kinds, as DocsAdapter.getItemViewType gives them.
    private static final int KIND_IMAGE = -2131921294;
    /**
     * Each kind constant is compared with String.hashCode of a block's type, so a type maps to a
     * kind only on an exact hash match. Three distinct constants all mean an attachment card.
     */
    private static final int KIND_VIDEO = -208408801;
    private static final int KIND_VIDEO_LINK = 162188608;
    private static final int KIND_FILE_1 = -577873174;
    private static final int KIND_FILE_2 = 2336762;
    private static final int KIND_FILE_3 = 62421679;

    private final Context context;
    private final DocumentRepository repository;
    private final List<DocItem> items = new ArrayList<>();
    private DocsView view;
    /**
     * Stays zero until setDocumentId is called; loadDocument sends whatever value is set.
     */
    private int documentId;

    public DocsPresenter(Context context, DocumentRepository repository) {
        this.context = context;
        this.repository = repository;
    }

    public void attachView(DocsView view) {
        this.view = view;
    }

    public void stop() {
        view = null;
        repository.onDestroy();
    }

    public void setDocumentId(int documentId) {
        this.documentId = documentId;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Has no bounds check, so position must be below getCount().
     */
    public DocItem getItem(int position) {
        return items.get(position);
    }

    public void loadDocument() {
        repository.fetchDocument(SessionCache.getInstance(context).getSelectedUser(), documentId,
                new Response.Listener<List<DocItem>>() {
                    @Override
                    public void onResponse(List<DocItem> result) {
                        // Replaces the list rather than appending to it, so a reload never
                        // duplicates blocks.
                        items.clear();
                        items.addAll(result);
                        if (view != null) {
                            view.hideLoading();
                            view.refreshList();
                            // An empty result still refreshes the list first, and the empty state
                            // is then shown on top.
                            if (items.isEmpty()) {
                                view.showNoData();
                            }
                        }
                    }
                }, new ErrorCallback() {
                    @Override
                    public void onError(Exception error) {
                        if (view != null) {
                            view.hideLoading();
                            view.showError(error);
                        }
                    }
                });
    }

    /**
     * An image opens the gallery of all the page's images at that one; a video plays; a video
     * link opens in a web page; an attachment card opens its link, dials its number, shows a
     * viewable file or downloads any other file.
     */
    public void onItemClicked(int position, View clicked) {
        // Ignores taps when no view is attached or when the position is out of range for the
        // current list.
        if (view == null || position < 0 || position >= items.size()) {
            return;
        }
        DocItem item = items.get(position);
        // The hash of the type string picks the branch. A type that matches no constant falls
        // through every branch, and the tap does nothing.
        int kind = item.getType().hashCode();
        if (kind == KIND_IMAGE) {
            List<String> urls = new ArrayList<>();
            int selected = 0;
            // Collects every image block in page order, and selected becomes the tapped block's
            // index within that images-only list. Example: for blocks [other, image, video, image]
            // tapped at 3, urls holds blocks 1 and 3 and selected is 1.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getType().hashCode() == KIND_IMAGE) {
                    if (i == position) {
                        selected = urls.size();
                    }
                    urls.add(items.get(i).getUrl());
                }
            }
            view.showGallery(urls.toArray(new String[0]), selected, clicked);
        } else if (kind == KIND_VIDEO) {
            view.playVideo(item.getUrl());
        } else if (kind == KIND_VIDEO_LINK) {
            view.openVideoLink(item.getUrl());
        } else if (kind == KIND_FILE_1 || kind == KIND_FILE_2 || kind == KIND_FILE_3) {
            FileDescriptor attachment = item.getAttachment();
            String type = attachment.getFileType();
            // The file type is compared ignoring case. Phone attachments pass their getFileUrl
            // value to openPhone as the number.
            if ("LINK".equalsIgnoreCase(type) || "WEBVIEW".equalsIgnoreCase(type)) {
                view.openLink(attachment.getFileUrl());
            } else if ("PHONE_NUMBER".equalsIgnoreCase(type)) {
                view.openPhone(attachment.getFileUrl());
            } else if (attachment.isPDF() || attachment.isImage() || attachment.isVideo()) {
                view.openAttachment(item);
            } else {
                view.downloadAttachment(item);
            }
        }
    }
}
