/*
 * Hosts a WebView that loads the URL from its arguments, with back, forward and share buttons in a
 * footer. onCreateView binds the views, wipes cookies, cache and history, and reads the hideNavBar
 * and title query parameters from the URL; onViewCreated then configures settings and clients and
 * starts the load, so it relies on the fields set before it. The WebViewClient tracks the current
 * URL and the button state, hands URLs with one hard-coded scheme to an Intent, and asks the user
 * about SSL errors. Downloads are routed to actionListener as cookie-bearing files, PDFs, images
 * or plain files.
 */
package app.links;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import ui.fragments.BaseFragment;
import app.media.AppUtils;
import androidx.core.content.ContextCompat;

public class WebViewFragment extends BaseFragment implements View.OnClickListener {

    private WebView webView;
    /**
     * Entries are matched with contains, not as suffixes, so a URL such as page?x=a.png also
     * counts as an image.
     */
    private String[] imageExtensions = new String[]{".png", ".jpeg", ".bmp", "jpg"};
    private String url;
    /**
     * Last finished page URL, used by shareUrl; it starts as the argument URL or an empty string.
     */
    private String currentUrl;
    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView shareButton;
    private ProgressBar progressBar;
    private ConstraintLayout footerLayout;

    public static void clearCookies(Context context) {
        // From API 22 the asynchronous removeAllCookies plus flush is used; older versions clear
        // cookies between startSync and stopSync on CookieSyncManager and then force a sync.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * Returns true on the first extension found anywhere in the string and false after checking
     * all four.
     */
    private boolean isImageUrl(String url) {
        for (String ext : imageExtensions) {
            if (url.contains(ext)) {
                return true;
            }
        }

        return false;
    }

    private void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        // Cookies for the download URL take priority: when any exist the file is opened with them
        // whatever its mimetype, so a PDF with cookies never reaches openPdf.
        final String cookies = CookieManager.getInstance().getCookie(url);

        if (AppUtils.isNotBlank(cookies)) {
            actionListener.openFileWithCookies(new FileDescriptor(url), cookies);
            return;
        }

        // mimetype is matched by substring, so application/pdf takes this branch and returns
        // without trying the image or file paths.
        if (mimetype.contains("pdf")) {
            if (url != null && !url.isEmpty()) {
                if (actionListener != null) {
                    actionListener.openPdf(new FileDescriptor(url));
                }
            }

            return;
        }

        if (isImageUrl(url)) {
            actionListener.openImage(url, null);
        } else {
            actionListener.openFile(new FileDescriptor(url));
        }
    }

    /**
     * The title is stored in the arguments, but onCreateView reads only the URL from them and
     * takes the screen title from the URL's query string.
     */
    public static WebViewFragment newInstance(String url, String title) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("URL", url);
        args.putString("title", title);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.details_web_view_fragment, container, false);
        webView = (WebView) view.findViewById(R.id.detail_web_view);
        progressBar = (ProgressBar) view.findViewById(R.id.detail_progress_bar);
        backButton = (ImageView) view.findViewById(R.id.web_view_back_button);
        forwardButton = (ImageView) view.findViewById(R.id.web_view_go_forward_button);
        shareButton = (ImageView) view.findViewById(R.id.web_view_share_button);
        footerLayout = (ConstraintLayout) view.findViewById(R.id.myWebViewFooter);

        ImageViewCompat.setImageTintList(shareButton, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.link_color)));
        ImageViewCompat.setImageTintList(backButton, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.gray)));
        ImageViewCompat.setImageTintList(forwardButton, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.gray)));

        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // Clearing on every view creation makes each load start without earlier cookies, cached
        // pages or back history.
        clearCookies(container.getContext());
        webView.clearCache(true);
        webView.clearHistory();

        if (getArguments() != null) {
            url = getArguments().getString("URL");
        }

        // Falling back to an empty string gives shareUrl a non-null value before the first page
        // finishes.
        currentUrl = (url != null) ? url : "";

        Uri uri = Uri.parse(url);
        String hideNavBar = uri.getQueryParameter("hideNavBar");
        String title = uri.getQueryParameter("title");

        // The footer is hidden only when hideNavBar equals true ignoring case: hideNavBar=TRUE
        // hides it, while hideNavBar=1 or a missing parameter keeps it visible.
        footerLayout.setVisibility((hideNavBar != null && hideNavBar.equalsIgnoreCase("True")) ? View.GONE : View.VISIBLE);

        if (title != null) {
            setScreenTitle(title);
        }

        return view;
    }

    @Override
    public void onPause() {
        // Stopping the load before the base pause keeps pending page events from arriving while
        // the fragment is in the background.
        webView.stopLoading();
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WebSettings webSettings = webView.getSettings();
        // The mode is set to ON and then replaced by ON_DEMAND on every SDK above FROYO.
        webSettings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }

        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // setSavePassword is called only on API 18 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.getSettings().setSavePassword(false);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });

        // The lambda passes every download argument on; onDownloadRequested uses only the URL and
        // mimetype.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
                onDownloadRequested(url, userAgent, contentDisposition, mimetype, contentLength));

        webView.setWebViewClient(new WebViewClient() {

            private static void proceedSslError(SslErrorHandler handler, DialogInterface dialog, int which) {
                handler.proceed();
            }

            private void cancelSslError(SslErrorHandler handler, DialogInterface dialog, int which) {
                handler.cancel();
                // Cancelling also closes the host activity instead of leaving a blank page.
                getActivity().finish();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                // Updated on every finished page, so sharing sends the page reached after
                // redirects or link clicks rather than the starting URL.
                currentUrl = url;

                updateNavButtons();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // URLs with the hard-coded scheme skip the progress bar because handleAppUrl has
                // already finished the activity.
                if (handleAppUrl(url))
                    return;

                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                String message = getResources().getString(R.string.ssl_certificate_error);
                // Starts from the general certificate message and swaps in a more specific one for
                // the four known error codes; any other code keeps the general text.
                switch (error.getPrimaryError()) {
                    case SslError.SSL_NOTYETVALID:
                        message = getResources().getString(R.string.ssl_certificate_not_yet_valid);
                        break;
                    case SslError.SSL_EXPIRED:
                        message = getResources().getString(R.string.ssl_certificate_expired);
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = getResources().getString(R.string.ssl_hostname_mismatch);
                        break;
                    case SslError.SSL_UNTRUSTED:
                        message = getResources().getString(R.string.ssl_authority_not_trusted);
                }

                // Every message, general or specific, ends with the continue-anyway prompt that
                // matches the two dialog buttons.
                message += " " + getResources().getString(R.string.ssl_continue_anyway);

                builder.setTitle(getResources().getString(R.string.ssl_certificate_error));
                builder.setMessage(message);
                builder.setPositiveButton(getResources().getString(R.string.continue_text), (dialog, which) -> proceedSslError(handler, dialog, which));
                builder.setNegativeButton(getResources().getString(R.string.dialog_message_cancel), (dialog, which) -> cancelSslError(handler, dialog, which));
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // The load starts only after the clients are set, so events from the first page already go
        // through them.
        webView.loadUrl(url);
    }

    private boolean handleAppUrl(String url) {
        Uri uri = Uri.parse(url);
        // The scheme is compared ignoring case; on a match the URI is sent as Intent data, loading
        // stops and the host activity finishes.
        if (!uri.getScheme().equalsIgnoreCase("br.com.zalbenia.escolaemmovimento.beityaacov")) {
            return false;
        }

        Intent intent = new Intent();
        intent.setData(uri);
        startActivity(intent);

        webView.stopLoading();
        getActivity().finish();

        return true;
    }

    private void updateNavButtons() {
        // Each button is enabled and tinted with the link color when history allows that
        // direction, and disabled and gray otherwise, matching the gray tint given in
        // onCreateView.
        if (webView.canGoBack()) {
            backButton.setEnabled(true);
            ImageViewCompat.setImageTintList(backButton, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.link_color)));
        } else {
            backButton.setEnabled(false);
            ImageViewCompat.setImageTintList(backButton, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.gray)));
        }

        if (webView.canGoForward()) {
            forwardButton.setEnabled(true);
            ImageViewCompat.setImageTintList(forwardButton, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.link_color)));
        } else {
            forwardButton.setEnabled(false);
            ImageViewCompat.setImageTintList(forwardButton, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.gray)));
        }
    }

    private void shareUrl() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Sends currentUrl, which holds the last finished page rather than the URL the screen
        // opened with.
        sendIntent.putExtra(Intent.EXTRA_TEXT, currentUrl);
        startActivity(sendIntent);
    }

    @Override
    public void onClick(View v) {
        // All three footer buttons share this listener and are told apart by view id.
        if (v.getId() == R.id.web_view_back_button) {
            webView.goBack();
        } else if (v.getId() == R.id.web_view_go_forward_button) {
            webView.goForward();
        } else if (v.getId() == R.id.web_view_share_button) {
            shareUrl();
        }
    }
}
