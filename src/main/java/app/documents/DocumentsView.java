/*
 * Callbacks DocumentsPresenter calls after each page (hideLoading, refreshList, showNoData if
 * empty, or showError) and when the user picks an entry.
 */
package app.documents;

import models.Document;

/**
 * A document folder's list screen as its presenter drives it.
 */
public interface DocumentsView {

    void showError(Exception exception);

    void hideLoading();

    /** Opens a document entry. */
    void openDocument(Document document);

    /** Opens a sub-folder entry. */
    void openDocumentById(Document document);

    void refreshList();

    void showNoData();
}
