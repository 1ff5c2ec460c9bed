/*
 * Renders a document's items as a RecyclerView list, with one row layout per item type, reading
 * the count and each DocItem from the DocsPresenter passed in. The hash code of the item's type
 * string is the view type, so getItemViewType, onCreateViewHolder and onBindViewHolder all compare
 * against the same integer constants. The first picks the type, the second inflates the matching
 * layout and holder, and the third checks both the hash and the holder class before binding. Row
 * taps go to the shared ItemClickListener with the adapter position. DocsMapHolder.releaseMap lets
 * the owner clear a map when its row is recycled.
 */
package ui.docs;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import app.media.AppUtils;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.viewHolders.FeedAttachmentsViewHolder;
import ui.images.ImageUtils;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import listeners.ItemClickListener;
import models.DocItem;

public class DocsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row taps in DocsItemHolder are dropped while this is null; it is also handed to every
     * DocsFileHolder.
     */
    private ItemClickListener listener;
    /**
     * Data source for the list: getCount sizes it and getItem supplies the DocItem for each
     * position.
     */
    private DocsPresenter source;
    /**
     * Used only in DocsMapHolder.onMapReady, to initialize the maps library with the application
     * context.
     */
    private Context context;

    public DocsAdapter(Context context, DocsPresenter source, ItemClickListener listener) {
        this.listener = listener;
        this.source = source;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the presenter, so after its items change the owner must
        // notify the adapter for the rows to match.
        return source.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the hash code of the item's type string
        DocItem item = source.getItem(position);
        // Two distinct type strings with equal hash codes would share one view type and therefore
        // one holder.
        return item.getType().hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DocItem model = source.getItem(position);

        // Each block below re-checks the holder class, so a holder built for another view type,
        // such as the plain DocsItemHolder that onCreateViewHolder falls back to, is left unbound
        // instead of failing a cast.
        if (model.getType().hashCode() == 2358917) {
            if (holder instanceof DocsMapHolder) {
                DocsMapHolder mapHolder = (DocsMapHolder) holder;
                // Until the map is ready, googleMap is null and this call draws nothing; the tag
                // set next is what onMapReady reads to draw the location once the map arrives.
                mapHolder.bindLocation(model);
                mapHolder.mapView.setTag(model);
            }
        }

        if (model.getType().hashCode() == -2131921294) {
            if (holder instanceof DocsImageHolder) {
                ((DocsImageHolder) holder).bindImage(model);
            }
        }

        // Three type hashes share the attachment row and its layout.
        if (model.getType().hashCode() == -577873174
                || model.getType().hashCode() == 2336762
                || model.getType().hashCode() == 62421679) {
            if (holder instanceof DocsFileHolder) {
                ((DocsFileHolder) holder).bindFile(model);
            }
        }

        // This hash uses the title layout and 79718594 uses the text layout, but both bind through
        // DocsTextHolder, so both layouts need a docs_item_text view.
        if (model.getType().hashCode() == -1820115015) {
            if (holder instanceof DocsTextHolder) {
                ((DocsTextHolder) holder).bindText(model);
            }
        }

        // Two type hashes render their content as HTML in a WebView.
        if (model.getType().hashCode() == -1146234304
                || model.getType().hashCode() == -1813120623) {
            if (holder instanceof DocsWebViewHolder) {
                ((DocsWebViewHolder) holder).bindWebContent(model);
            }
        }

        if (model.getType().hashCode() == 79718594) {
            if (holder instanceof DocsTextHolder) {
                ((DocsTextHolder) holder).bindText(model);
            }
        }

        // Types that no branch matches, such as the separator and Vimeo view types created in
        // onCreateViewHolder, keep their layout as inflated.
        if (model.getType().hashCode() == -208408801) {
            if (holder instanceof DocsVideoHolder) {
                ((DocsVideoHolder) holder).bindVideo(model);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the fallback for any view type not matched below: a text-layout row with tap
        // handling but no bound content. This inflation runs even when a later branch replaces the
        // holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.docs_item_text, parent, false);
        RecyclerView.ViewHolder holder = new DocsItemHolder(view);

        // The view type constants are distinct, so at most one branch below replaces the fallback
        // holder.
        if (viewType == 2358917) {
            View viewLoc = LayoutInflater.from(parent.getContext()).inflate(R.layout.docs_item_maps, parent, false);
            holder = new DocsMapHolder(viewLoc);
        }

        // The separator row binds nothing and only forwards taps.
        if (viewType == 224442037) {
            View viewLoc = LayoutInflater.from(parent.getContext()).inflate(R.layout.docs_item_separator, parent, false);
            holder = new DocsItemHolder(viewLoc);
        }

        if (viewType == -2131921294) {
            View viewLoc = LayoutInflater.from(parent.getContext()).inflate(R.layout.docs_item_image, parent, false);
            holder = new DocsImageHolder(viewLoc);
        }

        if (viewType == -577873174
                || viewType == 2336762
                || viewType == 62421679) {
            View viewLoc = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_descriptor_item, parent, false);
            // The attachment holder gets the listener directly because it does not extend
            // DocsItemHolder.
            holder = new DocsFileHolder(viewLoc, listener);
         }

        if (viewType == -1146234304 ||
                viewType == -1813120623) {
            View viewLoc = LayoutInflater.from(parent.getContext()).inflate(R.layout.docs_item_webview, parent, false);
            holder = new DocsWebViewHolder(viewLoc);
        }

        if (viewType == 79718594) {
            View viewLoc = LayoutInflater.from(parent.getContext()).inflate(R.layout.docs_item_text, parent, false);
            holder = new DocsTextHolder(viewLoc);
        }

        if (viewType == -1820115015) {
            View viewLoc = LayoutInflater.from(parent.getContext()).inflate(R.layout.docs_item_title, parent, false);
            holder = new DocsTextHolder(viewLoc);
        }

        if (viewType == -208408801) {
            View viewLoc = LayoutInflater.from(parent.getContext()).inflate(R.layout.docs_item_youtube_video, parent, false);
            holder = new DocsVideoHolder(viewLoc);
        }

        if (viewType == 162188608) {
            View viewLoc = LayoutInflater.from(parent.getContext()).inflate(R.layout.docs_item_vimeo_video, parent, false);
            holder = new DocsVimeoHolder(viewLoc);
        }


        return holder;
    }

    /**
     * Base for the row holders: a tap on the whole item view reports the view and the holder's
     * adapter position, which RecyclerView gives as NO_POSITION while the row is being removed or
     * a layout is pending.
     */
    public class DocsItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public DocsItemHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * Shows one DocItem's latitude and longitude on a MapView inside the row. The map arrives
     * asynchronously through onMapReady; until then, binding only records the item in the MapView
     * tag.
     */
    public class DocsMapHolder extends DocsItemHolder implements OnMapReadyCallback {
        private MapView mapView;
        private GoogleMap googleMap;

        private DocsMapHolder(View view) {
            super(view);

            mapView = view.findViewById(R.id.docs_item_map_view);
            mapView.onCreate(null);

            setupMap();
        }

        /**
         * Calls onCreate with no saved state, then requests the map with this holder as the
         * callback.
         */
        private void setupMap() {
            if (mapView != null) {
                mapView.onCreate(null);
                mapView.getMapAsync(this);
            }
        }

        /**
         * Centers the camera on the item's coordinates at zoom 17, adds a marker titled with the
         * item's content and opens its info window. The map type is set back to normal here
         * because releaseMap switches it to none. Each call adds a marker, so earlier markers stay
         * until releaseMap clears the map.
         */
        private void showLocation(GoogleMap googleMap, DocItem model) {
            if (googleMap != null) {
                LatLng latLng = new LatLng(model.getLatitude(), model.getLongitude());
                final CameraUpdate location = CameraUpdateFactory.newLatLngZoom(latLng, 17.0F);
                googleMap.moveCamera(location);
                googleMap.addMarker(new MarkerOptions().position(latLng).title(model.getContent())).showInfoWindow();
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }

        private void bindLocation(DocItem item) {
            showLocation(this.googleMap, item);
        }

        /**
         * Removes markers and turns off map tiles for a recycled row; the next showLocation
         * restores the normal map type. Calling it before the map is ready does nothing.
         */
        public void releaseMap() {
            if (googleMap != null) {
                googleMap.clear();
                googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
            }
        }

        /**
         * Keeps the map for later binds. It may run before any bind, when the tag is still null,
         * or after one, when the tag holds the last bound item to draw.
         */
        @Override
        public void onMapReady(GoogleMap googleMap) {
            MapsInitializer.initialize(context.getApplicationContext());
            this.googleMap = googleMap;

            DocItem item = (DocItem) mapView.getTag();

            if (item != null) {
                showLocation(googleMap, item);
            }
        }
    }


    /**
     * Loads the item's URL into the row's image view through ImageUtils, using the view's own
     * context.
     */
    private class DocsImageHolder extends DocsItemHolder {
        private ImageView imageView;

        private DocsImageHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.docs_item_image);
        }

        private void bindImage(DocItem item) {
            String url = item.getUrl();
            ImageUtils.loadImage(url, imageView, imageView.getContext());
        }
    }


    /**
     * Sets the item's content as plain text; it serves both the title and the text layouts.
     */
    private class DocsTextHolder extends DocsItemHolder {

        private TextView textView;

        private DocsTextHolder(View view) {
            super(view);

            textView = view.findViewById(R.id.docs_item_text);
        }

        private void bindText(DocItem item) {
            textView.setText(item.getContent());
        }
    }


    /**
     * Shows an attachment with the shared feed attachment row, switched to compact mode before any
     * bind.
     */
    private class DocsFileHolder extends FeedAttachmentsViewHolder {


        public DocsFileHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            compact = true;
        }

        private void bindFile(DocItem item) {
            bind(item.getAttachment(), 0, 0);
        }
    }


    /**
     * Renders HTML content in a WebView with JavaScript on, pinch zoom without on-screen controls,
     * and the page scaled to the row width.
     */
    private class DocsWebViewHolder extends DocsItemHolder {

        private WebView webView;

        private DocsWebViewHolder(View view) {
            super(view);

            webView = view.findViewById(R.id.docs_item_webview);
            WebSettings webViewSettings = webView.getSettings();

            webViewSettings.setPluginState(WebSettings.PluginState.ON);
            // The later call wins, so plugins load on demand.
            webViewSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

            webViewSettings.setSupportZoom(true);
            webViewSettings.setBuiltInZoomControls(true);
            webViewSettings.setDisplayZoomControls(false);
            webViewSettings.setJavaScriptEnabled(true);
            // Overview mode with a wide viewport zooms out so that the page width fits the view.
            webViewSettings.setLoadWithOverviewMode(true);
            webViewSettings.setUseWideViewPort(true);

            // The progress and page callbacks are empty, so loading and load errors give no
            // visible feedback.
            webView.setWebChromeClient(new WebChromeClient(){

                @Override
                public void onProgressChanged(WebView webView, int progress) {
                }
            });
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                }
                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {

                }

            });
        }

        private void bindWebContent(DocItem item) {
            String content = item.getContent();

            // No base URL or history URL is given. A style block appended after the content sets
            // the body font size to 50px; coming last, it overrides earlier body rules of equal
            // specificity.
            webView.loadDataWithBaseURL(
                    null
                    , content + " <style> body {font-size: 50px;} </style> "
                    , "text/html"
                    , "utf-8"
                    , null);
        }
    }

    /**
     * Shows a YouTube thumbnail for the item's URL; the thumbnail view is initialized again on
     * every bind.
     */
    private class DocsVideoHolder extends DocsItemHolder {

        private YouTubeThumbnailView thumbnailView;

        private DocsVideoHolder(View view) {
            super(view);
            thumbnailView = (YouTubeThumbnailView) view.findViewById(R.id.docs_item_youtube_thumbnail_view);
        }

        private void bindVideo(final DocItem item) {
            thumbnailView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubeThumbnailView.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader) {
                    if (view != null && loader != null) {
                        // The video id is extracted from the item's full URL before it is handed
                        // to the loader.
                        loader.setVideo(AppUtils.extractYoutubeId(item.getUrl()));
                    }
                }

                // Initialization failures are ignored, leaving the thumbnail without a video.
                @Override
                public void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult status) {

                }
            });
        }
    }

    /**
     * Carries only the inherited tap handling; no content is bound for this type.
     */
    private class DocsVimeoHolder extends DocsItemHolder {
        private DocsVimeoHolder(View view) {
            super(view);
        }
    }
}
