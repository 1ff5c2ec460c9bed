/*
 * Keeps the permissions given at construction. Each provideLoginPresenter call builds a new
 * LoginPresenter, passing it the caller's LoginService and that same permissions object.
 */
package app.login;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission.LoginPermissions;

import services.LoginService;

/**
 * Builds the pre-login presenter for the permissions the screen was opened with.
 */
public class PreLoginModule {

    private final LoginPermissions permissions;

    public PreLoginModule(LoginPermissions permissions) {
        this.permissions = permissions;
    }

    public LoginContract provideLoginPresenter(LoginService loginService) {
        return new LoginPresenter(loginService, permissions);
    }
}
