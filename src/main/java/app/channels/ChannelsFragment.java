/*
 * Hosts the channel list screen: it inflates the list, loading and no-data views, reads an
 * optional feed entry from its arguments, and gets its presenter by injection. The presenter sends
 * results back through the ChannelsView callbacks, which fill ChannelAdapter. Row taps go to the
 * presenter, which answers with onChannelSelected to open the next screen. Calls follow the
 * lifecycle order: onCreateView injects the presenter, onResume attaches the view and loads, and
 * onDestroyView stops the presenter.
 */
package app.channels;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.channel.DeliverChannel;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.addSupport.CreateSupportActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.addSupport.CreateSupportFragment;

import java.util.List;

import channelinfo.ChannelInfoFragment;
import ui.fragments.BaseFragment;
import org.parceler.Parcels;
import listeners.ItemClickListener;

public class ChannelsFragment extends BaseFragment implements ItemClickListener, ChannelsView {

    private RecyclerView recyclerView;
    private ChannelAdapter adapter;
    private LinearLayoutManager layoutManager;
    private View loadingView;
    private View noDataView;
    /**
     * Null until the inject call in onCreateView fills it.
     */
    public ChannelsPresenter presenter;
    /**
     * Null when no arguments are given; when set, its support channel id is passed to the load and
     * the first loaded channel is opened automatically.
     */
    private FeedEntry feedEntry;
    private boolean openInActivity;

    /**
     * Created on first use with a null list, so getItemCount is zero until channels arrive; the
     * fragment itself receives row clicks.
     */
    private ChannelAdapter getAdapter(){
        if (adapter == null) {
            adapter = new ChannelAdapter(getActivity(), null, this);
        }
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.deliver_channel_fragment, container, false);

        recyclerView =
                (RecyclerView) view.findViewById(R.id.attendance_recycler_view);
        loadingView = view.findViewById(R.id.channels_loading_data);
        noDataView = view.findViewById(R.id.channels_no_data);

        if (getArguments() != null) {
            Parcelable feedEntryParcel = getArguments().getParcelable("EXTRA_FEED_ENTRY");
            feedEntry = Parcels.unwrap(feedEntryParcel);
        } else {
            feedEntry = null;
        }

        ChannelsComponent.builder()
                .toolbarHost(getToolbarHost())
                .channelsModule(new ChannelsModule(getCurrentUser()))
                .build().inject(this);

        return view;
    }

    public static ChannelsFragment newInstance(boolean openInActivity) {
        ChannelsFragment fragment = new ChannelsFragment();
        fragment.setOpenInActivity(openInActivity);
        return fragment;
    }

    public void setOpenInActivity(boolean openInActivity) {
        this.openInActivity = openInActivity;
    }

    /**
     * Null unless a feed entry with interactions exists; the value is passed as it is to
     * loadChannels.
     */
    private Integer getSupportChannelId(){
        Integer supportChannelId = null;
        if (feedEntry != null && feedEntry.getInteractions() != null) {
            supportChannelId = feedEntry.getInteractions().getIdSupportChannel();
        }
        return supportChannelId;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        this.presenter.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.attachView(this);
        // Loads only while the adapter is empty, so resuming over a filled list keeps it without a
        // new request; a load that returned no channels is repeated on the next resume.
        if (getAdapter().getItemCount() == 0) {
            this.presenter.loadChannels(getSupportChannelId());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        noDataView.setVisibility(View.GONE);
        setupRecyclerView();
    }

    @Override
    public boolean allowsPullRefresh() {
        return this.presenter.canRefresh();
    }

    @Override
    public void onChannelSelected(DeliverChannel channel, boolean canClose) {
        // In activity mode every selection opens CreateSupportActivity and canClose is ignored;
        // otherwise canClose true shows the channel info fragment and false the create-support
        // fragment, both opened through the host with this screen's title.
        if(this.openInActivity) {
            CreateSupportActivity.start(getActivity(), channel, feedEntry, false);
        } else {
            final BaseFragment fragment = canClose ?
                    ChannelInfoFragment.newInstance(channel, feedEntry) :
                    CreateSupportFragment.newInstance(channel, feedEntry);
            actionListener.openFragment(fragment, getScreenTitle());
        }
    }

    @Override
    public void showError(Exception error) {
        loadingView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        actionListener.showError(error);
    }

    @Override
    public void onChannelsReceived(List<DeliverChannel> channels) {
        // Unlike onChannelsLoaded, this leaves the loading and no-data views as they are and never
        // opens a channel automatically.
        actionListener.onDataLoading(true);
        getAdapter().setChannels(channels);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position indexes the adapter's current list; the view argument is not read, so
        // onChannelsLoaded can pass null.
        this.presenter.selectChannel(adapter.getChannel(position));
    }

    @Override
    public void onChannelsLoaded(List<DeliverChannel> channels) {
        loadingView.setVisibility(View.GONE);
        getAdapter().setChannels(channels);
        // A null or empty result shows the no-data view.
        if (channels == null || channels.size() == 0){
            noDataView.setVisibility(View.VISIBLE);
        }
        // When opened for a feed entry, a non-empty result selects row 0 as if tapped, so with
        // channels [A, B] the presenter receives A at once.
        if (this.feedEntry != null && channels != null && channels.size() > 0) {
            onItemClick(null, 0);
        }
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(getAdapter());
    }

    @Override
    public void onRefresh() {
        // Passes false to the host, where onChannelsReceived passes true, before asking the
        // presenter to reload.
        actionListener.onDataLoading(false);
        this.presenter.refresh();
    }
}
