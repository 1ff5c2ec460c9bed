/*
 * Unlike AndroidPdfViewer, which decodes on a background thread and renders only visible parts,
 * load() here copies and rasterizes every page at view width on the calling thread. As a result,
 * onLoad fires before load() returns.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc, not on Maven Central). It copies
 * the document to a cache file, renders every page with Android's PdfRenderer into a scrolling
 * column (vertical, or a row when swipeHorizontal is set) with the given spacing, reports the page
 * count, the page in view as the user scrolls, and pages that fail to render. Where PdfRenderer
 * cannot open the file, the load error goes to the page-error listener for page 0. Errors reach the
 * listener after load() returns (posted to the main thread), as the real library's background
 * loading reports them. Only the members the app calls are here.
 */
public class PDFView extends ScrollView {

    private final LinearLayout pages;
    private boolean bestQuality;
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private int pageCount;
    private int currentPage = -1;
    private OnPageChangeListener pageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Renders pages as ARGB_8888 (true) or RGB_565 (false). */
    public void useBestQuality(boolean bestQuality) {
        this.bestQuality = bestQuality;
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    /** Options of one load, as in the real library; load() applies them. */
    public class Configurator {
        private final InputStream stream;
        private int defaultPage;
        private int spacingDp;
        private boolean swipeHorizontal;
        private boolean enableSwipe = true;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private OnPageErrorListener onPageError;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator defaultPage(int page) {
            this.defaultPage = page;
            return this;
        }

        public Configurator spacing(int spacingDp) {
            this.spacingDp = spacingDp;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChange = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            this.onPageError = listener;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }

    private void load(Configurator config) {
        recycle();
        pageChangeListener = config.onPageChange;
        final OnPageErrorListener onPageError = config.onPageError == null ? null : (page, t) ->
                new Handler(Looper.getMainLooper()).post(() -> config.onPageError.onPageError(page, t));
        setEnabled(config.enableSwipe);
        pages.removeAllViews();
        LinearLayout column = pages;
        if (config.swipeHorizontal) {
            HorizontalScrollView row = new HorizontalScrollView(getContext());
            column = new LinearLayout(getContext());
            column.setOrientation(LinearLayout.HORIZONTAL);
            row.addView(column);
            pages.addView(row);
        }
        try {
            File copy = File.createTempFile("pdfview", ".pdf", getContext().getCacheDir());
            try (InputStream in = config.stream; OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            descriptor = ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            pageCount = renderer.getPageCount();
        } catch (Throwable t) {
            pageCount = 0;
            if (onPageError != null) {
                onPageError.onPageError(0, t);
            }
            return;
        }
        int spacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.spacingDp,
                getResources().getDisplayMetrics());
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < pageCount; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                if (config.swipeHorizontal) {
                    lp.leftMargin = spacingPx;
                } else {
                    lp.topMargin = spacingPx;
                }
            }
            column.addView(renderPage(i, width, onPageError), lp);
        }
        if (config.onLoad != null) {
            config.onLoad.loadComplete(pageCount);
        }
        final int start = Math.max(0, Math.min(config.defaultPage, pageCount - 1));
        post(new Runnable() {
            @Override
            public void run() {
                // With swipeHorizontal, the only child of pages is the scroll row, so there is no
                // vertical jump to the default page. onScrollChanged also never sees a page other
                // than 0, unlike the library, which reports each page as the user swipes.
                if (start < pages.getChildCount() && !config.swipeHorizontal) {
                    scrollTo(0, pages.getChildAt(start).getTop());
                }
                notifyPage(start);
            }
        });
    }

    private android.view.View renderPage(int index, int width, OnPageErrorListener errorListener) {
        try (PdfRenderer.Page page = renderer.openPage(index)) {
            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    bestQuality ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            ImageView image = new ImageView(getContext());
            image.setAdjustViewBounds(true);
            image.setImageBitmap(bitmap);
            image.setContentDescription(String.valueOf(index + 1));
            return image;
        } catch (Throwable t) {
            if (errorListener != null) {
                errorListener.onPageError(index, t);
            }
            TextView failed = new TextView(getContext());
            failed.setGravity(Gravity.CENTER);
            failed.setText(String.valueOf(index + 1));
            return failed;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int middle = t + getHeight() / 2;
        for (int i = 0; i < pages.getChildCount(); i++) {
            android.view.View child = pages.getChildAt(i);
            if (middle >= child.getTop() && middle < child.getBottom() + 1) {
                notifyPage(i);
                return;
            }
        }
    }

    private void notifyPage(int page) {
        if (page != currentPage && pageCount > 0) {
            currentPage = page;
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(page, pageCount);
            }
        }
    }

    /** Closes the renderer and its file. */
    public void recycle() {
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException | RuntimeException ignored) {
            // Already closed.
        }
        renderer = null;
        descriptor = null;
        currentPage = -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }
}
