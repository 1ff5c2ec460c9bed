/*
 * Carries the User a feed component is built for; the user is fixed at construction.
 */
package app.feed;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

/**
 * The user whose feed a FeedComponent builds.
 */
public class FeedModule {

    private final User user;

    public FeedModule(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
