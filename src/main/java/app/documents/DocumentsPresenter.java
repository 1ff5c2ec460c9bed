/*
 * Keeps the loaded entries of one folder and pages through them with the repository. setFolder
 * must come first; refresh loads page 0 and replaces the list, and loadMore appends the next page.
 * Each result updates the shared list, the page counter and the loading and hasMore flags, then
 * tells the attached view, if any, to redraw. Picking a position opens that entry as a folder or a
 * document through the view.
 */
package app.documents;

import android.content.Context;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import app.data.remote.DocumentRepository;
import app.session.SessionCache;
import callbacks.ErrorCallback;
import models.Document;

/**
 * Loads a folder's entries page by page and opens the one the user picks: a sub-folder (PASTA)
 * as another folder, anything else as a document.
 */
public class DocumentsPresenter {

    private final Context context;
    private final DocumentRepository repository;
    private final List<Document> documents = new ArrayList<>();
    private DocumentsView view;
    private Document folder;
    /**
     * Zero-based page last asked for; refresh resets it to 0 and loadMore advances it before
     * loading.
     */
    private int page;
    private boolean hasMore = true;
    /**
     * Set while a request is out, so loadMore does not stack requests; stop clears it so paging
     * works after the screen comes back.
     */
    private boolean loading;

    public DocumentsPresenter(Context context, DocumentRepository repository) {
        this.context = context;
        this.repository = repository;
    }

    public void attachView(DocumentsView view) {
        this.view = view;
    }

    public void stop() {
        view = null;
        loading = false;
        repository.onDestroy();
    }

    public void setFolder(Document folder) {
        this.folder = folder;
    }

    public int getCount() {
        return documents.size();
    }

    public Document getDocument(int position) {
        return documents.get(position);
    }

    /** Reloads the first page. */
    public void refresh() {
        page = 0;
        hasMore = true;
        load(true);
    }

    /** Appends the next page, when there is one. */
    public void loadMore() {
        if (hasMore && !loading) {
            // The page is advanced before the request and a failed append steps it back (see
            // onError): if page 2 fails, page returns to 1 and the next loadMore asks for 2 again.
            page++;
            load(false);
        }
    }

    public void onItemSelected(int position) {
        if (view == null || position < 0 || position >= documents.size()) {
            return;
        }
        Document document = documents.get(position);
        // Entries typed PASTA, in any letter case, are sub-folders.
        if ("PASTA".equalsIgnoreCase(document.getType())) {
            view.openDocumentById(document);
        } else {
            view.openDocument(document);
        }
    }

    private void load(final boolean replace) {
        // Without a folder nothing is asked for and the flags stay as they were.
        if (folder == null) {
            return;
        }
        loading = true;
        repository.fetchFolder(SessionCache.getInstance(context).getSelectedUser(), folder.getId(), page,
                new Response.Listener<List<Document>>() {
                    @Override
                    public void onResponse(List<Document> result) {
                        loading = false;
                        if (replace) {
                            documents.clear();
                        }
                        documents.addAll(result);
                        // A full page means more may follow; a shorter one, including an empty
                        // one, ends paging until the next refresh.
                        hasMore = result.size() >= DocumentRepository.PAGE_SIZE;
                        if (view != null) {
                            view.hideLoading();
                            view.refreshList();
                            if (documents.isEmpty()) {
                                view.showNoData();
                            }
                        }
                    }
                }, new ErrorCallback() {
                    @Override
                    public void onError(Exception error) {
                        loading = false;
                        if (!replace) {
                            page--;
                        }
                        if (view != null) {
                            view.hideLoading();
                            view.showError(error);
                        }
                    }
                });
    }
}
