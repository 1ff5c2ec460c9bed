/*
 * Implemented by the document screen. The presenter calls hideLoading before either refreshList or
 * showError, and calls showNoData only after refreshList when the result is empty.
 */
package ui.docs;

import android.view.View;

import models.DocItem;

/**
 * A document page as its presenter drives it.
 */
public interface DocsView {

    void showError(Exception e);

    /** The image viewer over urls, opened at position, zooming from the tapped view. */
    void showGallery(String[] urls, int position, View view);

    void openAttachment(DocItem item);

    void downloadAttachment(DocItem item);

    void openVideoLink(String url);

    void openPhone(String phone);

    void playVideo(String url);

    void openLink(String url);

    void refreshList();

    void showNoData();

    void hideLoading();
}
