/*
 * Reads and updates a user's answer on a channel item, either a feed entry or an agenda event,
 * through the school API, and mirrors the result into local caches. The item's type picks the
 * endpoint and request builder: a FeedEntry uses the communication endpoints, and anything else is
 * treated as an event whose id is sent as a string. After a successful reply, saveItemAnswer
 * stores the answer in SessionCache. When that answer is not blank, it also moves the item into
 * the approved pendency list and out of the ignored one through the injected PendencyLoader. The
 * cache, the request queue and the loader all come from the constructor.
 */
package app.data.remote;

import java.util.concurrent.TimeUnit;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.media.AppUtils;
import app.search.AuthenticatedJsonRequest;
import app.session.RequestManager;
import app.session.SessionCache;
import callbacks.ErrorCallback;
import app.channel.ChannelItem;
import config.TokenStorage;
import datasource.ItemStatusDataSource;
import datasource.PendencyLoader;
import errors.ApiException;
import parser.ItemStatusParser;
import parsers.UserParser;
import request.EventRequestBuilder;
import request.FeedRequestBuilder;

public class ItemStatusRepository extends BaseRepository implements ItemStatusDataSource {
    private SessionCache storage;
    private PendencyLoader pendencyRepository;
    private RequestManager requestQueue;

    public ItemStatusRepository(SessionCache storage, RequestManager requestQueue, PendencyLoader pendencyRepository) {
        this.storage = storage;
        this.requestQueue = requestQueue;
        this.pendencyRepository = pendencyRepository;
    }

    /**
     * The answer is stored even when it is blank; only a non-blank answer touches the pendency
     * lists. Failures in the pendency update are printed and dropped, so the caller's listener is
     * still called.
     */
    private void saveItemAnswer(User user, ChannelItem item) {
        storage.saveAnswer(user, item);
        if (AppUtils.isBlank(item.getAnswer())) {
            return;
        }
        try {
            // The approved list is updated before the ignored list. If this first call throws, the
            // removal from the ignored list is skipped.
            pendencyRepository.replacePendency(user, item,
                    TokenStorage.PENDENCY_APPROVED_CACHE_NAME);
            pendencyRepository.removePendency(user, item,
                    TokenStorage.PENDENCY_IGNORED_CACHE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, the parsed status is written into the item and cached before the listener sees
     * it. A listener reading item.getAnswer() therefore already gets the new value.
     */
    @Override
    public void requestItemStatus(final User user, final ChannelItem item, final Response.Listener<String> listener,
                                  final ErrorCallback errorCallback) {

        String urlItemStatus = null;
        JSONObject itemStatusForm = null;
        try {
            if (item instanceof FeedEntry) {
                itemStatusForm = FeedRequestBuilder.buildFeedStatus(user.getToken(), item.getId());
                urlItemStatus = "https://school.example/api/comunicacao/BuscarStatusMensagem";
            } else {
                itemStatusForm = EventRequestBuilder.buildEventDetails(user.getToken(), Integer.toString(item.getId()));
                urlItemStatus = "https://school.example/api/agenda/BuscarStatusEvento";
            }
        } catch (JSONException e) {
            errorCallback.onError(e);
        }

        final ErrorCallback finalErrorCallback = errorCallback;

        AuthenticatedJsonRequest request =
                new AuthenticatedJsonRequest(Request.Method.POST, urlItemStatus, itemStatusForm,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    String ret = ItemStatusParser.parseStatus(response);
                                    item.setAnswer(ret);
                                    saveItemAnswer(user, item);
                                    listener.onResponse(ret);
                                } catch (JSONException | ApiException e) {
                                    finalErrorCallback.onError(e);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError e) {
                                finalErrorCallback.onError(e);
                            }
                        });

        // Tagged REQUEST_ITEM_STATUS with a 20 000 ms timeout, converted from 20 seconds by
        // TimeUnit. cancelItemRequests clears this tag.
        requestQueue.addRequestWithTimeout(request, "REQUEST_ITEM_STATUS",
                (int) TimeUnit.SECONDS.toMillis(20));
    }

    @Override
    public void cancelItemRequests() {
        // Both tags are cleared, so status reads and status updates in flight are dropped
        // together.
        requestQueue.cancelAll("REQUEST_ITEM_STATUS");
        requestQueue.cancelAll("UPDATE_ITEM_STATUS");
    }

    /**
     * The answer sent is read from item.getAnswer(), so it must already be set on the item. On
     * success, the listener gets the value parsed by UserParser, while the cache stores the item's
     * own answer rather than that parsed value.
     */
    @Override
    public void updateItemStatus(final User user, final ChannelItem item, final Response.Listener<String> listener,
                                  final ErrorCallback errorCallback) {
        String urlStatusUpdate = null;
        JSONObject itemStatusUpdateForm = null;
        try {
            if (item instanceof FeedEntry) {
                itemStatusUpdateForm = FeedRequestBuilder.buildFeedStatusUpdate(user.getToken(), item.getId(), item.getAnswer());
                urlStatusUpdate = "https://school.example/api/comunicacao/AtualizarStatusMensagem";
            } else {
                itemStatusUpdateForm = EventRequestBuilder.buildEventStatusUpdate(user.getToken(), Integer.toString(item.getId()), item.getAnswer());
                urlStatusUpdate = "https://school.example/api/agenda/AtualizarStatusEvento";
            }
        } catch (JSONException e) {
            errorCallback.onError(e);
        }

        final ErrorCallback finalErrorCallback = errorCallback;

        AuthenticatedJsonRequest request =
                new AuthenticatedJsonRequest(Request.Method.POST, urlStatusUpdate, itemStatusUpdateForm,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    String status = UserParser.parseAnswer(response);
                                    saveItemAnswer(user, item);
                                    listener.onResponse(status);
                                } catch (JSONException | ApiException e) {
                                    finalErrorCallback.onError(e);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError e) {
                                finalErrorCallback.onError(e);
                            }
                        });

        // Uses a 30 000 ms timeout, ten seconds longer than the status read.
        requestQueue.addRequestWithTimeout(request, "UPDATE_ITEM_STATUS",
                (int) TimeUnit.SECONDS.toMillis(30));
    }
}
