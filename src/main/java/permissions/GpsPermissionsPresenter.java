/*
 * Holds a list of GPS user permissions for a list screen and lets the view read it by position.
 * The list arrives either through setPermissions or through refresh. refresh loads it from the
 * repository for the session's selected user and then goes through setPermissions, so both paths
 * update the empty state and the data set the same way. The view is optional: attachView sets it
 * and stop clears it. Every call into the view is guarded, so a callback that arrives after stop
 * leaves the screen alone.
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
 * Serves the permissions handed over by the gate's list and reloads them on refresh.
 */
public class GpsPermissionsPresenter {

    private final GpsRepository repository;
    private final SessionCache sessionCache;
    /**
     * setPermissions copies into this list rather than keeping the caller's list, so later changes
     * to that list do not show here.
     */
    private final List<GpsUserPermission> permissions = new ArrayList<>();
    private GpsPermissionsView view;

    @Inject
    public GpsPermissionsPresenter(GpsRepository repository, SessionCache sessionCache) {
        this.repository = repository;
        this.sessionCache = sessionCache;
    }

    public void attachView(GpsPermissionsView view) {
        this.view = view;
    }

    public void stop() {
        this.view = null;
    }

    public void setPermissions(List<GpsUserPermission> permissions) {
        this.permissions.clear();
        if (permissions != null) {
            this.permissions.addAll(permissions);
        }
        if (view != null) {
            view.setEmptyViewVisible(this.permissions.isEmpty());
            view.onDataSetChanged();
        }
    }

    public void refresh() {
        if (view != null) {
            view.setLoading(true);
        }
        repository.loadPermissions(sessionCache.getSelectedUser(), new ResultCallback<List<GpsUserPermission>>() {
            @Override
            public void onSuccess(List<GpsUserPermission> result) {
                if (view != null) {
                    view.setLoading(false);
                }
                setPermissions(result);
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.setLoading(false);
                    // On error the old list stays as it was.
                    view.onError(error);
                }
            }
        });
    }

    public int getCount() {
        return permissions.size();
    }

    public GpsUserPermission getItem(int position) {
        // No bounds check: the position must lie below getCount, unlike in selectItem.
        return permissions.get(position);
    }

    public void selectItem(int position) {
        if (view != null && position >= 0 && position < permissions.size()) {
            view.openDetails(permissions.get(position));
        }
    }
}
