/*
 * Callbacks the PDF presenter drives the screen with: asking for a download, switching the loading
 * indicator, showing a file descriptor or an error.
 */
package showpdf;

/**
 * The PDF screen as its presenter drives it.
 */
public interface ShowPdfView {

    /** Download the file at url (after the storage permission check). */
    void requestDownload(String url);

    void setLoading(boolean loading);

    void showPdf(java.io.FileDescriptor fileDescriptor);

    void showError(Exception e);
}
