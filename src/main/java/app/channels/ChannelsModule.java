/*
 * Carries the signed-in user that ChannelsComponent passes to each new ChannelsPresenter.
 */
package app.channels;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

/**
 * Injection module of the channel list: the signed-in user.
 */
public class ChannelsModule {

    private final User user;

    public ChannelsModule(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
