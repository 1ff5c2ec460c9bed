/*
 * Keeps per-user pendency lists of feed entries and events in SessionCache and syncs them with the
 * school API. requestPendency posts the token and last sync date. syncPendency then overlays the
 * reply onto the stored ignored list and prunes it, after which the resulting count and the last
 * sync time are stored. The listener gets the parsed reply as received. mergePendency,
 * replacePendency and removePendency edit one stored list by item kind and id, and removePendency
 * and syncPendency also clear approval flags in the shared static feedCache. fetch, getCached and
 * cancel adapt these calls to the PendencyLoader interface.
 */
package app.data.remote;

import android.content.Context;
import android.text.TextUtils;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.media.DateUtils;
import app.model.FeedItem;
import async.AsyncLoader;
import app.search.AuthenticatedJsonRequest;
import app.session.RequestManager;
import app.session.SessionCache;
import callbacks.ErrorCallback;
import app.channel.ChannelItem;
import config.TokenStorage;
import datasource.PendencyLoader;
import errors.ApiException;
import storage.Callback;
import local.ResourceCache;
import parser.PendencyParser;
import cache.ResourceCacheCleaner;
import request.PendencyRequestBuilder;

/**
 * Pendency lists are stored per user under the STORAGE_KEY_LAST_PENDENCY_SYNC scope. The
 * preference name is the pendency type, so the approved and ignored lists are separate entries,
 * and the pendency count shares the same scope.
 */
public class PendencyRepository implements PendencyLoader {
    /**
     * Static, so every instance shares one cache. removePendency and syncPendency update approvals
     * in it, and syncPendency also reads feed entries from it.
     */
    public static ResourceCache feedCache =
            new ResourceCacheCleaner();
    private SessionCache storage;
    private Context context;

    public PendencyRepository(Context context) {
        this.context = context;
        storage = SessionCache.getInstance(context);
    }

    /**
     * Wraps the item in a new FeedItem and merges it into the list named by pendencyType. It is
     * added when no stored item of the same kind and id exists.
     */
    @Override
    public void replacePendency(User user, ChannelItem item, String pendencyType) throws Exception {
        FeedItem newFeedItem = new FeedItem();
        newFeedItem.setItem(item);
        mergePendency(user, newFeedItem, pendencyType);
    }



    /**
     * Adapts requestPendency to the loader callback, and errors go straight to errorCallback. A
     * java.sql.Timestamp is accepted because it is a Date subclass.
     */
    @Override
    public void fetch(User user, java.sql.Timestamp lastSync, final AsyncLoader.LoadCallback<List<FeedItem>> callback,
                      ErrorCallback errorCallback) {
        requestPendency(user, lastSync, new Response.Listener<List<FeedItem>>() {
            @Override
            public void onResponse(List<FeedItem> response) {
                callback.onSuccess(response);
            }
        }, errorCallback);
    }

    @Override
    public List<FeedItem> getCached(User user, String pendencyType) throws JSONException, ApiException {
        return loadPendency(user, pendencyType);
    }

    @Override
    public void cancel() {
        cancelPendencyRequest();
    }

    @Override
    public void cancelPendencyRequest() {
        RequestManager.getInstance(context).cancelAll("REQUEST_PENDENCY");
    }

    @Override
    public void requestPendency (final User user, Date lastSync, final  Response.Listener<List<FeedItem>> listener,
                                   final ErrorCallback errorCallback)  {

        JSONObject pendencyRequest = null;
        try {
            // A payload build failure goes to errorCallback and returns before anything is queued.
            pendencyRequest = PendencyRequestBuilder.buildPendency(user.getToken(), lastSync);
        } catch (Exception e) {
            errorCallback.onError(e);
            return;
        }

        final ErrorCallback finalErrorCallback = errorCallback;
        AuthenticatedJsonRequest request =
                new AuthenticatedJsonRequest(Request.Method.POST,
                        "https://school.example/api/Agenda/Pendencias/v2", pendencyRequest,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    List<FeedItem> pendency = PendencyParser.parsePendency(response);

                                    //Process pendency - merge with local
                                    int feedAndEventsPendencyCount = syncPendency(user, pendency,
                                            TokenStorage.PENDENCY_IGNORED_CACHE_NAME);
                                    savePendencyCount(user, feedAndEventsPendencyCount);
                                    saveLastSync(user, TokenStorage.STORAGE_KEY_LAST_PENDENCY_SYNC,
                                            TokenStorage.SHARED_PREFERENCE_KEY_LAST_PENDENCY_SYNC_DATE);
                                    // The listener receives the raw parsed reply, not the synced
                                    // list.
                                    listener.onResponse(pendency);

                                } catch (Exception e) {
                                    // Any failure is routed here, including sync and storage
                                    // errors and an exception thrown by the listener itself. The
                                    // count and the sync time may already be stored when a later
                                    // step fails.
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
        // Uses the REQUEST_PENDENCY tag, which both cancel and cancelPendencyRequest clear.
        RequestManager.getInstance(context).addRequest(request, "REQUEST_PENDENCY");
    }


    @Override
    public void removePendency(User user, ChannelItem item, String pendencyType) throws Exception {
        // The list is written back at the end even when nothing matched.
        List<FeedItem> pendency = loadPendency(user, pendencyType);
        // iterate over a copy so matching items can be removed from the list
        for (FeedItem feedItem : new ArrayList<>(pendency)) {
            int feedItemId = feedItem.getItem().getId();
            // For events, the loop stops after the first match. For feed entries it keeps
            // scanning, so every matching entry is removed. updateApproval is called with item's
            // id for each stored item of the same kind that the loop visits, matched or not, and
            // its callbacks ignore the result.
            if (feedItem.getItem() instanceof Event && item instanceof Event) {
                boolean matched = feedItemId == item.getId();
                if (matched) {
                    pendency.remove(feedItem);
                }
                //clear the event's approval flag in the feed cache
                PendencyRepository.feedCache.updateApproval(item.getId(), false, new Callback() {
                    @Override
                    public void onSuccess() {
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                });
                if (matched) {
                    break;
                }
            } else if (feedItem.getItem() instanceof FeedEntry && item instanceof FeedEntry) {
                if (feedItemId == item.getId()) {
                    pendency.remove(feedItem);
                }
                //clear the feed entry's approval flag in the feed cache
                PendencyRepository.feedCache.updateApproval(item.getId(), false, new Callback() {
                    @Override
                    public void onSuccess() {
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                });
            }
        }
        savePendency(user, pendency, pendencyType);
    }

    @Override
    public int getPendencyCount(User user) {
        // The count is written by savePendencyCount after each successful sync.
        int count = storage.getInt(storage.scopedKey(TokenStorage.STORAGE_KEY_LAST_PENDENCY_SYNC, user),
                TokenStorage.SHARED_PREFERENCE_KEY_PENDENCY_COUNT);
        return count;
    }

    @Override
    public List<FeedItem> loadPendency(User user, String pendencyType) throws JSONException, ApiException {
        String pendencyJsonString =
                storage.getString(storage.scopedKey(TokenStorage.STORAGE_KEY_LAST_PENDENCY_SYNC, user),
                        pendencyType);

        List<FeedItem> pendency = new ArrayList<>();

        if (!TextUtils.isEmpty(pendencyJsonString)) {
            JSONObject pendencyJson = new JSONObject(pendencyJsonString);
            pendency = PendencyParser.parsePendency(pendencyJson);
        }
        return pendency;
    }

    /**
     * Matches on both kind and id, so an event and a feed entry with the same id stay distinct.
     * The first match gets FeedItem.merge with the new item; with no match, the item is appended.
     * For example, id 9 absent from [3, 5] gives [3, 5, 9]. The whole list is then saved.
     */
    public void mergePendency(User user, FeedItem newPendency, String pendencyType)
            throws Exception {

        List<FeedItem> pendency = loadPendency(user, pendencyType);

        Boolean found = false;
        for (FeedItem feedItem : pendency) {
            int feedItemId = feedItem.getItem().getId();
            if ((feedItem.getItem() instanceof Event &&
                    newPendency.getItem() instanceof Event && feedItemId == newPendency.getItem().getId())
                    || (feedItem.getItem() instanceof FeedEntry &&
                    newPendency.getItem() instanceof FeedEntry &&
                    feedItemId == newPendency.getItem().getId())) {
                feedItem.merge(newPendency);
                found = true;
                break;
            }
        }
        if (!found) {
            pendency.add(newPendency);
        }
        savePendency(user, pendency, pendencyType);
    }

    public void savePendencyCount(User user, int count) {
        storage.putInt(storage.scopedKey(TokenStorage.STORAGE_KEY_LAST_PENDENCY_SYNC, user),
                TokenStorage.SHARED_PREFERENCE_KEY_PENDENCY_COUNT,
                count);
    }

    /**
     * Overwrites the whole stored list for pendencyType with the serialised list.
     */
    public void savePendency(User user, List<FeedItem> pendency, String pendencyType) throws Exception {
        JSONObject newPendencyJson = PendencyRequestBuilder.buildPendencyList(pendency);
        storage.putString(storage.scopedKey(TokenStorage.STORAGE_KEY_LAST_PENDENCY_SYNC, user),
                pendencyType,
                newPendencyJson.toString());
    }

    /**
     * Steps run in this order: overlay the new items onto the stored list, drop expired items,
     * drop EXCLUIDA or FINALIZADA items, drop feed entries the cache marks unapproved, then store.
     * pendencyType is the preference name of the list.
     */
    public Integer syncPendency(User user, List<FeedItem> newPendency, String pendencyType)  throws Exception {

        List<FeedItem> currPendency = loadPendency(user, pendencyType);

        // The index maps are built once from the stored list, so each new item either replaces the
        // stored item at that index or is appended. Appended items are not added to the maps, so
        // two new items sharing a kind and id are both appended.
        Map<Integer, Integer> eventIndices = PendencyParser.mapEventIds(currPendency);
        Map<Integer, Integer> entryIndices = PendencyParser.mapFeedIds(currPendency);
        for (FeedItem pendencyItem : newPendency) {
            Integer indx = null;
            if (pendencyItem.getItem() instanceof Event) {
                indx = eventIndices.get(pendencyItem.getItem().getId());
            } else {
                indx = entryIndices.get(pendencyItem.getItem().getId());
            }

            if (indx != null) {
                currPendency.set(indx.intValue(), pendencyItem);
            } else {
                // add the event pendency that is still in the new pendency to the current pendency
                currPendency.add(pendencyItem);
            }
        }
        // Iterates over a copy because matching items are removed from currPendency.
        List<FeedItem> clone = new ArrayList<FeedItem>(currPendency);
//		 Remove expired events
        for(FeedItem event:clone){
            // Expiry is checked on the FeedItem date against the current time, whatever the item's
            // status.
            if(DateUtils.isBeforeNow(event.getDate()))
            {
                currPendency.remove(event);
            }
        }
        clone = new ArrayList<FeedItem>(currPendency);

        for (FeedItem pendencyItem : clone) {
            // Remove deleted events / items
            if (pendencyItem.getStatus().matches("EXCLUIDA")
                    || pendencyItem.getStatus().matches("FINALIZADA")) {
                currPendency.remove(pendencyItem);
                // The approval flag is cleared only when the id was a feed id in the stored list
                // before the overlay.
                if (entryIndices.get(pendencyItem.getItem().getId()) != null) {
                    feedCache.updateApproval(pendencyItem.getItem()
                            .getId(), false, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
                }
            }

            // This check runs even for items already removed above, where remove does nothing. A
            // feed entry that feedCache does not hold is kept.
            if (pendencyItem.getItem() instanceof FeedEntry) {
                FeedEntry entry = feedCache.getFeedEntry(pendencyItem
                        .getItem().getId(), user);
                if (entry != null && !entry.isApproved()) {
                    currPendency.remove(pendencyItem);
                }
            }
        }

        // The JSON is built before the markRead loop, which does not change currPendency.
        JSONObject newPendencyJson = PendencyRequestBuilder.buildPendencyList(currPendency);

        // Each feed entry left in the list is passed to markRead with the user's internal key.
        for (FeedItem item : currPendency) {
            if (item.getItem() instanceof FeedEntry) {
                PendencyRequestBuilder.markRead(item.getItem().getId(), user.getUserInternalKey());
            }
        }

        storage.putString(storage.scopedKey(TokenStorage.STORAGE_KEY_LAST_PENDENCY_SYNC, user),
                pendencyType,
                newPendencyJson.toString());


        // This count is what requestPendency stores as the pendency count.
        return currPendency.size();
    }

    /**
     * Writes the time from the static FeedItem.getLastSyncDate() as epoch milliseconds. When that
     * date is null, the previously stored value is left unchanged.
     */
    public void saveLastSync(User user, String lastSyncKey, String lastSyncPreferenceKey) {
        Date lastSync = FeedItem.getLastSyncDate();
        if (lastSync != null) {
            storage.putLong(storage.scopedKey(lastSyncKey, user),
                    lastSyncPreferenceKey,
                    lastSync.getTime());
        }
    }


}
