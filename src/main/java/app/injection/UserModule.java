/*
 * Carries one User, fixed at construction, to the injection graph of a screen that works for that
 * user.
 */
package app.injection;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

/**
 * Injection module holding the signed-in user a screen works for.
 */
public class UserModule {

    private final User user;

    public UserModule(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
