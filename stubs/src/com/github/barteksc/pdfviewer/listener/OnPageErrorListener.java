package com.github.barteksc.pdfviewer.listener;

/** Stand-in for AndroidPdfViewer's listener of the same name (not served here). */
public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
