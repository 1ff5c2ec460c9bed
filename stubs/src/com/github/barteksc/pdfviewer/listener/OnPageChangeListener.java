package com.github.barteksc.pdfviewer.listener;

/** Stand-in for AndroidPdfViewer's listener of the same name (not served here); page is zero-based. */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
