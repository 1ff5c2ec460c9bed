/*
 * Hosts a list of links in a full-screen container. onCreate reads a list of LinkDescriptor items
 * and a browser flag from the launching intent's extras, hands both to a LinksFragment placed in
 * the container view, and then sets up the toolbar with an empty title. Without extras, or without
 * a LINKS entry, no fragment is added and only the toolbar remains.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.links;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.links.LinksFragment;
import org.parceler.Parcels;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.LinkDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class ExternalLinksActivity extends BaseActivityFragment {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    private List<LinkDescriptor> links;
    private Boolean shouldOpenLinkUsingBrowser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_activity);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing SHOULD_OPEN_LINK_USING_BROWSER extra counts as true.
            shouldOpenLinkUsingBrowser = extras.getBoolean("SHOULD_OPEN_LINK_USING_BROWSER", true);
            links = Parcels.unwrap(extras.getParcelable("LINKS"));
             if (links != null) {
                 LinksFragment fragment = LinksFragment.newInstance(links, shouldOpenLinkUsingBrowser);
                 addFragment(fragment, R.id.main_activity_fragment_container);
             }
        }
        setupToolbar("", mToolbar, false);
    }
}
