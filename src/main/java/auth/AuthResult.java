/*
 * Immutable result: the constructor fixes all three values and each getter returns exactly what
 * was passed in, with no checks, so a refused sign-in may carry a null token or user.
 */
package auth;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

/**
 * Outcome of a sign-in: whether the server accepted it, the session token it issued and the
 * signed-in user.
 */
public class AuthResult {

    private final boolean success;
    private final String token;
    private final User user;

    public AuthResult(boolean success, String token, User user) {
        this.success = success;
        this.token = token;
        this.user = user;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
