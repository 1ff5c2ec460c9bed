/*
 * Passes an optional channel and feed entry to itself as Gson JSON strings, reads them back in
 * onCreate, and opens either the request form for that channel or the channel list. The first
 * fragment is added only on a fresh start, because after recreation the fragment manager restores
 * its stack. The activity registers as a back-stack listener on every creation.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.addSupport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

import app.channels.ChannelsFragment;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.channel.DeliverChannel;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.SimpleFragmentActivity;
import ui.fragments.BaseFragment;

/**
 * Opens a new support request: with a channel, straight to the request form; without one, the
 * channel list first (its choice then leads to the form in this same screen).
 */
public class CreateSupportActivity extends SimpleFragmentActivity {

    static final String EXTRA_CHANNEL_JSON = "EXTRA_CHANNEL_JSON";
    static final String EXTRA_FEED_ENTRY_JSON = "EXTRA_FEED_ENTRY_JSON";

    /**
     * @param channel   the channel to write to, or null to choose one
     * @param feedEntry the feed message the request is about, or null
     */
    public static void start(Activity activity, DeliverChannel channel, FeedEntry feedEntry, boolean animated) {
        Intent intent = new Intent(activity, CreateSupportActivity.class);
        intent.putExtra("EXTRA_HIDE_FAB", true);
        intent.putExtra("EXTRA_SHOW_ANIMATED_TRANSITION", animated);
        // Absent values add no extra, so onCreate reads null for them.
        if (channel != null) {
            // The models travel as JSON strings, and onCreate parses them back with the same
            // classes.
            intent.putExtra(EXTRA_CHANNEL_JSON, new Gson().toJson(channel));
        }
        if (feedEntry != null) {
            intent.putExtra(EXTRA_FEED_ENTRY_JSON, new Gson().toJson(feedEntry));
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();
        String channelJson = getIntent().getStringExtra(EXTRA_CHANNEL_JSON);
        String entryJson = getIntent().getStringExtra(EXTRA_FEED_ENTRY_JSON);
        // A missing channel extra gives null, which selects the channel list.
        DeliverChannel channel = channelJson != null ? gson.fromJson(channelJson, DeliverChannel.class) : null;
        FeedEntry entry = entryJson != null ? gson.fromJson(entryJson, FeedEntry.class) : null;

        // The same title goes on the toolbar and is passed with the opened fragment.
        String title = getString(R.string.create_support_title);
        setupToolbar(title, mToolbar, false);
        // A restored screen already holds its fragments, so adding one here would stack a
        // duplicate.
        if (savedInstanceState == null) {
            // The channel list pushes the form onto this screen's own stack.
            BaseFragment fragment = channel != null
                    ? CreateSupportFragment.newInstance(channel, entry)
                    : ChannelsFragment.newInstance(false);
            openFragment(fragment, title);
        }
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }
}
