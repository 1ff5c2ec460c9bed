/*
 * Each call comes from EntrancesPresenter while this view is attached, except startGpsService,
 * which the outgoing view receives as it is detached.
 */
package contract;

import java.util.List;
import java.util.Map;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.Entrance;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsUserPermission;
import state.EntrancesUiState;

/**
 * The gate staff's arrivals list as EntrancesPresenter drives it.
 */
public interface EntrancesView {

    void onStateChanged(EntrancesUiState uiState);

    void onNotificationsChanged();

    void onLoadingChanged(Boolean isLoading);

    void setPermissions(List<GpsUserPermission> permissions);

    /**
     * isVisible is true while a grade is chosen and title is that grade; both are cleared when the
     * grade is cleared.
     */
    void setGradeSelection(Boolean isVisible, String title);

    void showGradeChooser(List<String> gradeList);

    /**
     * The filter is shown only when some loaded notice has a grade.
     */
    void setFilterVisible(boolean isVisible);

    /** Counts per arrival mode ("CARRO", "A_PE"). */
    void updateFilterCounts(Map<String, Integer> types);

    /** Polls the entrances in the background while the list is not on screen. */
    void startGpsService(List<Entrance> entrances, String gps_timestamp);
}
