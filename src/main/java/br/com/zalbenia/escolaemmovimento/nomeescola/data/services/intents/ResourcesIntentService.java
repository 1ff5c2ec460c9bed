/*
 * Refreshes the selected user's resources through the ResourcesService taken from the
 * application's component. onHandleIntent only starts fetchMenu and returns. The image download is
 * chained from the success callback and runs only when the service is a ResourceRepository.
 * Failures are logged and nothing is broadcast.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;

import app.data.remote.ResourceRepository;
import app.media.AppUtils;
import app.resources.ResourcesService;
import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.DefaultApplication;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import callbacks.ErrorCallback;
import login.LoginResponse;

/**
 * Started by the splash: refreshes the signed-in user's resources (menus, school data) from the
 * server into the local copy, then downloads the images they name so the next screens show them
 * from the cache.
 */
public class ResourcesIntentService extends IntentService {

    private static final String TAG = "ResourcesIntentService";

    public ResourcesIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        User user = SessionCache.getInstance(this).getSelectedUser();
        // No user, or a blank token, means no refresh; the local copy is left as it was.
        if (user == null || AppUtils.isBlank(user.getToken())) {
            return;
        }

        // The application object must be a DefaultApplication; any other type makes this cast
        // throw ClassCastException.
        final ResourcesService service = ((DefaultApplication) getApplication()).getAppComponent().resourcesService();
        service.fetchMenu(user, new Response.Listener<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                // A null response, or a ResourcesService that is not a ResourceRepository, skips
                // the image preload; the menu refresh itself is unaffected.
                if (response != null && service instanceof ResourceRepository) {
                    ((ResourceRepository) service).preloadImages(response, new Response.Listener<Boolean>() {
                        @Override
                        public void onResponse(Boolean done) {
                            // The Boolean result is not checked; this line is logged whatever it
                            // holds.
                            Log.d(TAG, "resource images cached");
                        }
                    });
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                Log.w(TAG, "resources not refreshed: " + error);
            }
        });
    }
}
