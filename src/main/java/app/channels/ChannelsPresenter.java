/*
 * Posts a channels request through SupportApi with the user's token, plus a channel id when one is
 * given. It then parses the canais array with Gson and reports the list to the attached
 * ChannelsView. loadChannels remembers the id, so refresh repeats the same query; the two differ
 * only in which view callback receives the list. The loading flag stays set for the whole request
 * and is cleared on success or failure, and canRefresh reads it. The view may be detached by stop
 * while a request runs, in which case the result is dropped.
 */
package app.channels;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.requisition.provider.SupportApi;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.channel.DeliverChannel;
import callbacks.ErrorCallback;

/**
 * Loads the school's support channels for the user (or only the one a feed message names) and
 * decides where picking a channel leads.
 */
public class ChannelsPresenter {

    private static final String TAG = "CHANNELS";

    private final Context context;
    private final User user;
    /**
     * Null until attachView and again after stop; every callback checks it before use.
     */
    private ChannelsView view;
    private boolean loading;
    /**
     * Null means all channels, so refresh after loadChannels(null) repeats the full list.
     */
    private Integer lastChannelId;

    public ChannelsPresenter(Context context, User user) {
        this.context = context;
        this.user = user;
    }

    public void attachView(ChannelsView view) {
        this.view = view;
    }

    public void stop() {
        view = null;
    }

    /** Pull to refresh is offered while no load is running. */
    public boolean canRefresh() {
        return !loading;
    }

    /**
     * @param channelId the channel a feed message names, or null for all channels
     */
    public void loadChannels(Integer channelId) {
        lastChannelId = channelId;
        fetch(channelId, false);
    }

    public void refresh() {
        fetch(lastChannelId, true);
    }

    private void fetch(Integer channelId, final boolean refreshing) {
        loading = true;
        // Every request carries the user's session token; idCanal is added only when a specific
        // channel was asked for.
        JSONObject body = SupportApi.body(user.getToken());
        try {
            if (channelId != null) {
                body.put("idCanal", channelId.intValue());
            }
        } catch (JSONException e) {
            // A failure to build the body is reported like a network error, and no request is
            // sent.
            onFailure(e);
            return;
        }
        SupportApi.post(context, SupportApi.CHANNELS, body, TAG, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Cleared before the view check, so a detached view cannot leave loading set and
                // refresh blocked.
                loading = false;
                // A missing canais key yields an empty list rather than an error.
                List<DeliverChannel> channels = parse(response.optJSONArray("canais"));
                if (view == null) {
                    return;
                }
                if (refreshing) {
                    view.onChannelsReceived(channels);
                } else {
                    view.onChannelsLoaded(channels);
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                onFailure(error);
            }
        });
    }

    private void onFailure(Exception error) {
        loading = false;
        if (view != null) {
            view.showError(error);
        }
    }

    /**
     * Always returns a non-null list: a null array and a null Gson result both become empty lists.
     */
    private static List<DeliverChannel> parse(JSONArray array) {
        if (array == null) {
            return new ArrayList<>();
        }
        List<DeliverChannel> channels = new Gson().fromJson(array.toString(),
                new TypeToken<List<DeliverChannel>>() {
                }.getType());
        return channels != null ? channels : new ArrayList<DeliverChannel>();
    }

    /**
     * A channel with one sub-channel stands for it; a channel with several shows its information
     * and sub-channels first; a plain channel opens the request form.
     */
    public void selectChannel(DeliverChannel channel) {
        if (channel == null || view == null) {
            return;
        }
        List<DeliverChannel> children = channel.getChannels();
        // A channel whose getChannels holds exactly one child reports that child, with canClose
        // false.
        if (children != null && children.size() == 1) {
            view.onChannelSelected(children.get(0), false);
        } else {
            // canClose is true only for two or more children; null or zero children lead to the
            // request form.
            view.onChannelSelected(channel, children != null && children.size() > 1);
        }
    }
}
