/*
 * Shows a parent channel's name, its optional description and its sub-channels in a vertical list.
 * The channel and an optional feed entry travel as Gson JSON in the fragment arguments:
 * newInstance writes them, and onCreateView reads them back before building the views. A row click
 * looks up the sub-channel in the adapter and opens CreateSupportFragment with it and the same
 * feed entry.
 */
package channelinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import app.channels.ChannelAdapter;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.channel.DeliverChannel;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.addSupport.CreateSupportFragment;
import listeners.ItemClickListener;
import ui.fragments.BaseFragment;

/**
 * A channel that groups other channels: its name and description, and its sub-channels to choose
 * from; the choice opens the request form.
 */
public class ChannelInfoFragment extends BaseFragment implements ItemClickListener {

    private static final String ARG_CHANNEL = "ARG_CHANNEL_JSON";
    private static final String ARG_FEED_ENTRY = "ARG_FEED_ENTRY_JSON";

    private DeliverChannel channel;
    private FeedEntry feedEntry;
    private ChannelAdapter adapter;

    /**
     * Serialising to JSON lets the objects sit in a Bundle that survives re-creation; a null feed
     * entry is left out rather than stored.
     */
    public static ChannelInfoFragment newInstance(DeliverChannel channel, FeedEntry feedEntry) {
        ChannelInfoFragment fragment = new ChannelInfoFragment();
        Bundle args = new Bundle();
        Gson gson = new Gson();
        args.putString(ARG_CHANNEL, gson.toJson(channel));
        if (feedEntry != null) {
            args.putString(ARG_FEED_ENTRY, gson.toJson(feedEntry));
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.channel_info_fragment, container, false);
        Gson gson = new Gson();
        // getArguments is taken as non-null, so the fragment must be built through newInstance.
        channel = gson.fromJson(getArguments().getString(ARG_CHANNEL), DeliverChannel.class);
        String entryJson = getArguments().getString(ARG_FEED_ENTRY);
        // An absent key means no feed entry was given, so the field stays null instead of being
        // parsed.
        feedEntry = entryJson != null ? gson.fromJson(entryJson, FeedEntry.class) : null;

        ((TextView) view.findViewById(R.id.channel_info_name)).setText(channel.getName());
        TextView description = view.findViewById(R.id.channel_info_description);
        description.setText(channel.getDescription());
        // A null or empty description hides its view entirely instead of leaving a blank gap.
        description.setVisibility(channel.getDescription() == null || channel.getDescription().isEmpty()
                ? View.GONE : View.VISIBLE);

        RecyclerView list = view.findViewById(R.id.channel_info_recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // This fragment is the click listener, so row taps come back to onItemClick.
        adapter = new ChannelAdapter(getActivity(), channel.getChannels(), this);
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onItemClick(View view, int position) {
        DeliverChannel chosen = adapter.getChannel(position);
        // A position the adapter cannot map to a channel is ignored.
        if (chosen != null) {
            actionListener.openFragment(CreateSupportFragment.newInstance(chosen, feedEntry), getScreenTitle());
        }
    }
}
