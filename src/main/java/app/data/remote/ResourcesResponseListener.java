/*
 * Completes one resources request on behalf of ResourceRepository. All shared state lives in the
 * repository methods it calls; this class only holds the request's user, token and callbacks, and
 * runs the steps in a fixed order.
 */
package app.data.remote;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import callbacks.ErrorCallback;
import login.LoginResponse;
import parsers.ResourcesParser;

/**
 * Handles the resources answer for ResourceRepository: an error status goes to errorCallback;
 * otherwise the answer (with the stored sign-in options when it brings none) becomes the
 * repository's session copy, is stored for offline starts, updates the user's profile and goes
 * to the callback.
 */
class ResourcesResponseListener implements Response.Listener<JSONObject> {

    private final ResourceRepository repository;
    private final ErrorCallback errorCallback;
    private final User user;
    private final String token;
    private final Response.Listener<LoginResponse> callback;

    ResourcesResponseListener(ResourceRepository repository, ErrorCallback errorCallback, User user, String token,
                              Response.Listener<LoginResponse> callback) {
        this.repository = repository;
        this.errorCallback = errorCallback;
        this.user = user;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject json) {
        LoginResponse response;
        try {
            // The answer is parsed from its JSON text. A parse failure goes to errorCallback and
            // none of the later steps run.
            response = ResourcesParser.parse(json.toString());
        } catch (JSONException e) {
            errorCallback.onError(e);
            return;
        }

        if (response.hasErrors()) {
            errorCallback.onError(repository.buildError(response));
            return;
        }

        // Falls back to the sign-in options the repository already holds, so an answer without
        // them does not erase the stored ones.
        if (response.getLoginPermissions() == null) {
            response.setLoginPermissions(repository.getPermissions());
        }

        // Session, storage and user are all updated before the callback runs, so code reacting to
        // the response already sees the new state.
        repository.setSession(token, response);
        repository.persistResources(user, json, response);
        repository.copyUserFields(user, response);
        callback.onResponse(response);
    }
}
