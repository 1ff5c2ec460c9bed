/*
 * Opens the details of one support request. start serialises the request, and the feed entry when
 * one is given, into the intent. onCreate parses the request back, titles the toolbar with its id
 * and adds the details fragment on the first creation only.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

import app.request.SupportRequest;
import app.requisition.ui.RequisitionDetailsFragment;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.SimpleFragmentActivity;
import serialization.RequisitionJsonSerializer;
import parsing.RequisitionJsonParser;

/**
 * Shows one support request: hosts the requester's or the attendant's details screen, and passes
 * it touches, menu items, activity and permission results (as SimpleFragmentActivity does).
 */
public class RequisitionDetailsActivity extends SimpleFragmentActivity {

    private static final String EXTRA_REQUISITION_JSON = "EXTRA_REQUISITION_JSON";
    private static final String EXTRA_FEED_ENTRY_JSON = "EXTRA_FEED_ENTRY_JSON";

    /**
     * Shortcut for start without the animated transition.
     */
    public static void start(Activity activity, SupportRequest requisition, FeedEntry feedEntry) {
        start(activity, requisition, feedEntry, false);
    }

    /**
     * @param feedEntry the feed message the request was opened from, or null
     */
    public static void start(Activity activity, SupportRequest requisition, FeedEntry feedEntry, boolean animated) {
        Intent intent = new Intent(activity, RequisitionDetailsActivity.class);
        // Fixed extras for the host activity: hide the floating action button, and whether to
        // animate the transition.
        intent.putExtra("EXTRA_HIDE_FAB", true);
        intent.putExtra("EXTRA_SHOW_ANIMATED_TRANSITION", animated);
        intent.putExtra(EXTRA_REQUISITION_JSON, RequisitionJsonSerializer.serialize(requisition));
        if (feedEntry != null) {
            intent.putExtra(EXTRA_FEED_ENTRY_JSON, new Gson().toJson(feedEntry));
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra(EXTRA_REQUISITION_JSON);
        // Without the request extra there is nothing to show, so the activity closes at once.
        if (json == null) {
            finish();
            return;
        }
        SupportRequest requisition = RequisitionJsonParser.parse(json);
        String title = getString(R.string.req_id_title, requisition.getId());
        setupToolbar(title, mToolbar, false);
        // On recreation the fragment manager restores the fragment already shown, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            openFragment(RequisitionDetailsFragment.newInstance(requisition), title);
        }
        // The activity listens to its own back stack changes, and it registers on every creation,
        // recreations included.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }
}
