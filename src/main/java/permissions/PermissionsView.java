/*
 * The screen that PermissionsPresenter drives: it shows the loading and no-data states, redraws on
 * data change, reports errors and opens one permission's details.
 */
package permissions;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsUserPermission;

/**
 * The pick-up permissions list (menu LIST_PERMISSIONS).
 */
public interface PermissionsView {

    void onDataChanged();

    void onError(Exception exception);

    void setNoDataVisible(boolean noData);

    void showLoading(boolean show);

    void showPermissionDetails(GpsUserPermission permission);
}
