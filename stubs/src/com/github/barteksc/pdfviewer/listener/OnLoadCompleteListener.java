package com.github.barteksc.pdfviewer.listener;

/** Stand-in for AndroidPdfViewer's listener of the same name (not on Maven Central). */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
