/*
 * Loads the selected user's GPS user permissions through the repository and exposes them by
 * position to a list screen. loadPermissions shows loading, replaces the whole list on success and
 * leaves it alone on error. In both cases it recomputes the no-data flag from the list it holds.
 * attachView sets the view and stop drops it; a callback after stop still updates the list but
 * skips the screen.
 */
package permissions;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsUserPermission;
import callbacks.ResultCallback;
import repository.GpsRepository;

/**
 * Loads the user's pick-up permissions and serves them to the list.
 */
public class PermissionsPresenter {

    private final GpsRepository repository;
    private final SessionCache sessionCache;
    private final List<GpsUserPermission> permissions = new ArrayList<>();
    private PermissionsView view;

    @Inject
    public PermissionsPresenter(GpsRepository repository, SessionCache sessionCache) {
        this.repository = repository;
        this.sessionCache = sessionCache;
    }

    public void attachView(PermissionsView view) {
        this.view = view;
    }

    public void stop() {
        this.view = null;
    }

    public void loadPermissions() {
        if (view != null) {
            view.showLoading(true);
        }
        repository.loadPermissions(sessionCache.getSelectedUser(), new ResultCallback<List<GpsUserPermission>>() {
            @Override
            public void onSuccess(List<GpsUserPermission> result) {
                permissions.clear();
                // A null result clears the list, so the screen shows no data rather than stale
                // rows.
                if (result != null) {
                    permissions.addAll(result);
                }
                if (view != null) {
                    view.showLoading(false);
                    view.setNoDataVisible(permissions.isEmpty());
                    view.onDataChanged();
                }
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.showLoading(false);
                    // After a failed reload the previous rows stay, so no-data shows only if there
                    // were none.
                    view.setNoDataVisible(permissions.isEmpty());
                    view.onError(error);
                }
            }
        });
    }

    public int getCount() {
        return permissions.size();
    }

    public GpsUserPermission getItem(int position) {
        return permissions.get(position);
    }

    public void onItemSelected(int position) {
        if (view != null && position >= 0 && position < permissions.size()) {
            view.showPermissionDetails(permissions.get(position));
        }
    }
}
