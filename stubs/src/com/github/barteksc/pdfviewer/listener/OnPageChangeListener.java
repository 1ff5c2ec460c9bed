package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for AndroidPdfViewer's listener of the same name (not on Maven Central); page is
 * zero-based.
 */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
