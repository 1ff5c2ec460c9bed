/*
 * Displays a list of external links passed in through the arguments and opens the URL of a tapped
 * link. newInstance packs the list and a browser flag into the arguments. onCreateView unpacks
 * them, or falls back to an empty list and false, then builds the RecyclerView with LinksAdapter.
 * Clicks return through onItemClick, which fetches the descriptor by position and passes its URL
 * and the flag to MessageUtils.openUrl.
 */
package app.links;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.LinkDescriptor;

import java.util.ArrayList;
import java.util.List;

import navigation.MessageUtils;
import ui.fragments.BaseFragment;
import org.parceler.Parcels;
import widgets.DividerDecoration;

/**
 * Fragment representando uma lista de links externos.
 */
public class LinksFragment extends BaseFragment implements LinksAdapter.LinkClickListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LinksAdapter adapter;
    /**
     * Always set to a non-null value in onCreateView before any click can arrive.
     */
    private Boolean openInBrowser;
    private List<LinkDescriptor> links;

    /**
     * Shows the links field, which onCreateView has already filled from the arguments or the fallback.
     * It returns before setting a layout manager or adapter when cannotShowContent() is true.
     */
    private void setupList() {
        if (cannotShowContent()) {
            return;
        }

        // Tells the RecyclerView that its size does not depend on the adapter's contents.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(getActivity(), null));

        // The adapter holds the same list object that was read from the arguments.
        adapter = new LinksAdapter(getActivity(), links, this);
        recyclerView.setAdapter(adapter);
    }


    public static LinksFragment newInstance(List<LinkDescriptor> linkDescriptors,
                                            Boolean openInBrowser) {
        LinksFragment fragment = new LinksFragment();

        // Arguments are attached only when both values are non-null; otherwise onCreateView falls
        // back to an empty list and false.
        if (linkDescriptors != null && openInBrowser != null) {
            Bundle args = new Bundle();
            // The list is wrapped by Parcels to fit in the bundle as a Parcelable. It is
            // unwrapped under the same key when read.
            args.putParcelable("LINKS", Parcels.wrap(linkDescriptors));
            args.putBoolean("SHOULD_USE_BROWSER", openInBrowser);
            fragment.setArguments(args);
        }
        return fragment;
    }

    public LinksFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Assumes the fragment is placed in a container, since a null container would fail here.
        container.setFocusable(true);
        View view = inflater.inflate(R.layout.external_links_list_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.external_links_recycler_view);

        if (getArguments() != null) {
            // Defaults to false when the key is missing.
            openInBrowser = getArguments().getBoolean("SHOULD_USE_BROWSER", false);
            // Parcels.unwrap returns the list wrapped in newInstance; the cast is unchecked.
            links = (List<LinkDescriptor>) Parcels.unwrap(getArguments().getParcelable("LINKS"));
        } else {
            openInBrowser = false;
            links = new ArrayList<>();
        }

        setupList();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onItemClick(View view, int pos) {
        // The adapter exists only if setupList got past its early return, and clicks arrive only
        // through that adapter.
        LinkDescriptor linkDescriptor = adapter.getLink(pos);
        // The flag read from the arguments decides how MessageUtils opens the URL.
        MessageUtils.openUrl(getActivity(), linkDescriptor.getUrl(), openInBrowser);
    }

}
