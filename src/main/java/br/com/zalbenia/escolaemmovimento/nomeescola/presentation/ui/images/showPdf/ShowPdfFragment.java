/*
 * Shows a PDF in a PDFView, keeps the page count in the activity title, and downloads the file
 * through DownloadManager behind a permission check. onViewCreated binds the views, reads the
 * FileDescriptor from the arguments, and injects the presenter with a module built from its URL.
 * The presenter is attached in onResume and stopped in onStop, and it drives the view through
 * setLoading, showPdf and showError. showPdf streams a java.io.FileDescriptor into the viewer,
 * whose load, page and error callbacks update the title. requestDownload passes through the
 * permission dispatcher to startDownload, which registers a receiver and stores the download id.
 * Only the matching completion notifies the presenter, and onDestroy unregisters the receiver.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.FileInputStream;

import ui.fragments.BaseFragment;
import org.parceler.Parcels;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import permissions.dispatcher.PermissionRequest;
import showpdf.ShowPdfModule;
import showpdf.ShowPdfPresenter;
import showpdf.ShowPdfView;
import app.media.DialogUtils;
import app.media.ImageLoader;

public class ShowPdfFragment extends BaseFragment implements ShowPdfView, OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

    /**
     * Set in onViewCreated and released in onDestroy.
     */
    private Unbinder unbinder;

    @BindView(R.id.pdf_view)
    public PDFView pdfView;

    @BindView(R.id.progress_bar)
    public View mProgressBar;

    @BindView(R.id.show_pdf_frag_empty_view)
    public View mEmptyView;

    /**
     * Injected in onViewCreated; it must exist before onResume attaches it.
     */
    public ShowPdfPresenter presenter;

    private int pageIndex;

    /**
     * Unwrapped from the arguments; its URL configures the module and is used by
     * openPdfExternally.
     */
    private FileDescriptor fileDescriptor;

    /**
     * Replaced on each startDownload, so only the latest download's completion reaches the
     * presenter.
     */
    private long downloadId;

    private BroadcastReceiver downloadReceiver;

    /**
     * Created once and reused until onDestroy unregisters and drops it.
     */
    private BroadcastReceiver getOrCreateDownloadReceiver() {
        if (downloadReceiver == null) {
            downloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Ignores broadcasts that arrive after the fragment has been detached.
                    if (isDetached())
                        return;
                    // Completions for other downloads carry other ids and are ignored; an intent
                    // without the extra yields -1.
                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    if (id == downloadId)
                        presenter.onDownloadComplete();
                }
            };
        }
        return downloadReceiver;
    }

    public static ShowPdfFragment newInstance(Bundle extras) {
        ShowPdfFragment frag = new ShowPdfFragment();
        // The arguments are expected to hold EXTRA_FILE_DESCRIPTOR, which onViewCreated reads.
        frag.setArguments(extras);

        return frag;
    }

    /**
     * The parameter is an OS-level java.io.FileDescriptor, not the model class of the same simple
     * name. Any failure is only printed, which leaves the viewer as it was. The viewer opens on
     * page 0, uses 10 spacing and swipes vertically.
     */
    private void loadPdf(java.io.FileDescriptor fileDescriptor) {
        try {
            FileInputStream fis = new FileInputStream(fileDescriptor);
            pdfView.useBestQuality(true);
            pdfView.fromStream(fis)
                    .defaultPage(0)
                    .spacing(10)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .onPageChange(this)
                    .onLoad(this)
                    .onPageError(this)
                    .load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadComplete(int nbPages) {
        updatePageTitle(1, nbPages);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // The viewer counts pages from zero, but the title counts from one; for example, index 2
        // of 5 pages shows as 3 of 5.
        updatePageTitle(page + 1, pageCount);
    }

    @Override
    public void onPageError(int page, Throwable t) {
        // A zero page count makes updatePageTitle fall back to the plain title.
        updatePageTitle(0, 0);
        showError(new Exception(t));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The inflated menu supplies action_download, which onOptionSelected handles.
        inflater.inflate(R.menu.image_zoom_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Not attached here; the container attaches the view.
        View view = inflater.inflate(R.layout.show_pdf_fragment, container, false);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver exists only if startDownload ran, and unregistering a receiver that was
        // never registered throws.
        if (downloadReceiver != null) {
            requireActivity().unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }

        unbinder.unbind();
    }

    /**
     * Reached through the permission check in requestDownload. Does nothing if getActivity() is null.
     */
    public void startDownload(String url) {
        if (getActivity() == null)
            return;

        DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The same receiver instance is reused on every call. It is exported because the
        // completion broadcast comes from the system download service, not from this app. It is
        // registered before enqueueing, so an early completion is not missed.
        getActivity().registerReceiver(getOrCreateDownloadReceiver(), downloadFilter, Context.RECEIVER_EXPORTED);

        downloadId = ImageLoader.enqueueDownload(new FileDescriptor(url), dm, getActivity().getPackageManager(), false, false, true, null);
    }

    @Override
    public boolean isTouchEnabled() {
        return true;
    }

    @Override
    public void onStop() {
        // Stopped here and attached again in onResume.
        presenter.stop();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.unbinder = ButterKnife.bind(this, view);

        pageIndex = 0;

        if (getArguments() != null) {
            // Reverses the Parcels.wrap done in ShowPdfActivity.startShowPdf.
            this.fileDescriptor = Parcels.unwrap(getArguments().getParcelable("EXTRA_FILE_DESCRIPTOR"));
        }

        // Injection must come after fileDescriptor is read, because the module is built from its
        // URL.
        DaggerShowPdfComponent.builder()
                .appComponent(getToolbarHost())
                .showPdfModule(new ShowPdfModule(fileDescriptor.getFileUrl()))
                .build().inject(this);
    }

    @Override
    public void requestDownload(String url) {
        // Goes through the generated dispatcher instead of calling startDownload directly, so the
        // permission check runs first.
        ShowPdfFragmentPermissionsDispatcher.startDownloadWithPermissionCheck(this, url);
    }

    @Override
    public void setLoading(boolean loading) {
        // GONE also removes the bar from layout, not just from sight.
        mProgressBar.setVisibility((loading) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPdf(java.io.FileDescriptor fileDescriptor) {
        // The PDF starts loading before the empty view is hidden.
        loadPdf(fileDescriptor);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void showError(Exception e) {
        actionListener.handleError(e);
        // The empty view covers the viewer area after any error, including page errors.
        mEmptyView.setVisibility(View.VISIBLE);
    }

    public void openPdfExternally() {
        presenter.openFile(fileDescriptor.getFileUrl(), pdfView.getContext());
    }

    @SuppressLint("NoCorrespondingNeedsPermission")
    void showDownloadPermissionDialog(PermissionRequest request) {
        DialogUtils.showAlertDialog(
                getActivity(),
                actionListener.getDialogTitle(),
                actionListener.getDialogMessage(),
                R.string.permission_download_pdf_internal_storage,
                R.string.dialog_message_yes,
                R.string.dialog_message_no,
                v -> request.cancel(),
                v -> request.proceed()

        ).show();
    }

    /**
     * Shows the same toast as the rationale case.
     */
    void showDownloadStorageDenied() {
        showToastResource(R.string.permission_download_internal_storage_error);
    }

    void showDownloadStorageRationale() {
        showToastResource(R.string.permission_download_internal_storage_error);
    }


    @Override
    public void onOptionSelected(MenuItem item) {
        // The base handling runs first; the download item then hands the whole descriptor to
        // actionListener.
        super.onOptionSelected(item);

        if (item.getItemId() == R.id.action_download) {
            actionListener.downloadFile(fileDescriptor);
        }
    }

    /**
     * A count of zero or less shows the plain title; otherwise the title is formatted, for example
     * (3, 12). It does nothing once there is no activity.
     */
    public void updatePageTitle(int page, int pageCount) {
        if (getActivity() == null) {
            return;
        }
        if (pageCount <= 0) {
            getActivity().setTitle(getString(R.string.pdf_images_title));
        } else {
            getActivity().setTitle(getString(R.string.zoom_images_count, page, pageCount));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Attached before the result is dispatched, so the presenter is in place when
        // startDownload or the denial callbacks run.
        presenter.attachView(this);

        ShowPdfFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Attached on every resume because onStop stops the presenter.
        presenter.attachView(this);
        ShowPdfFragmentPermissionsDispatcher.onFragmentResume(this);
    }
}
