/*
 * Fills the fragment's PDF view, progress bar and empty view fields from the inflated layout, and
 * nulls them on unbind. It has no base class and no listeners.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf;

import android.view.View;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import com.github.barteksc.pdfviewer.PDFView;

import butterknife.internal.Utils;

public class ShowPdfFragment_ViewBinding implements Unbinder {
    private ShowPdfFragment target;

    public ShowPdfFragment_ViewBinding(ShowPdfFragment target, View source) {
        this.target = target;

        // Each lookup throws if the layout lacks that id.
        target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'pdfView'", PDFView.class);
        target.mProgressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
        target.mEmptyView = Utils.findRequiredView(source, R.id.show_pdf_frag_empty_view, "field 'mEmptyView'");
    }

    @Override
    public void unbind() {
        ShowPdfFragment target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pdfView = null;
        target.mProgressBar = null;
        target.mEmptyView = null;
    }
}
