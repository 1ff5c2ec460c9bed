/*
 * Supplies the gate list's presenter, over the GPS repository and session cache of the stored
 * Context, and an adapter tied to that presenter and the fragment.
 */
package di;

import android.content.Context;

import tracker.GpsTrackerModule;
import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.listEntrance.PermissionsListEntranceAdapter;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.listEntrance.PermissionsListEntranceFragment;
import permissions.GpsPermissionsPresenter;

/**
 * Objects of the gate's permissions list: its presenter and the adapter reading from it.
 */
public class FragmentModule {

    private final PermissionsListEntranceFragment fragment;
    private final Context context;

    public FragmentModule(PermissionsListEntranceFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * Each call builds a new presenter, so callers must pass the same one to provideAdapter.
     */
    GpsPermissionsPresenter providePresenter() {
        return new GpsPermissionsPresenter(GpsTrackerModule.provideGpsRepository(context), SessionCache.getInstance(context));
    }

    PermissionsListEntranceAdapter provideAdapter(GpsPermissionsPresenter presenter) {
        // The fragment is handed to the adapter as its second argument.
        return new PermissionsListEntranceAdapter(presenter, fragment);
    }
}
