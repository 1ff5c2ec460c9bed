/*
 * Callbacks through which ChannelsPresenter hands channel lists, selections and errors to the
 * screen; the presenter calls them only while the view is attached.
 */
package app.channels;

import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.channel.DeliverChannel;

/**
 * The support channel list, as ChannelsPresenter reports to it.
 */
public interface ChannelsView {

    /** The list of channels to show (first load). */
    void onChannelsLoaded(List<DeliverChannel> channels);

    /** A refreshed list of channels. */
    void onChannelsReceived(List<DeliverChannel> channels);

    /**
     * The user picked channel. canClose: the channel groups other channels, so its information
     * (and sub-channels) come first; otherwise the request form opens.
     */
    void onChannelSelected(DeliverChannel channel, boolean canClose);

    /**
     * Receives both JSON errors raised while building the request and network errors.
     */
    void showError(Exception error);
}
