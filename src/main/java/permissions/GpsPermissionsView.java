/*
 * Callbacks a view implements to show loading, a changed data set, an empty state and errors, and
 * to open one GpsUserPermission's details.
 */
package permissions;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsUserPermission;

/**
 * The permissions of the gate's entrances.
 */
public interface GpsPermissionsView {

    void setLoading(boolean showLoading);

    void onDataSetChanged();

    void setEmptyViewVisible(boolean visible);

    void onError(Exception exception);

    void openDetails(GpsUserPermission permission);
}
