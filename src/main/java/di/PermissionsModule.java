/*
 * Same shape as FragmentModule, for the pick-up list: a presenter over the GPS repository and
 * session cache of the stored Context, and an adapter built on it.
 */
package di;

import android.content.Context;

import tracker.GpsTrackerModule;
import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.list.PermissionsAdapter;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.list.PermissionsFragment;
import permissions.PermissionsPresenter;

/**
 * Objects of the pick-up permissions list: its presenter and the adapter reading from it.
 */
public class PermissionsModule {

    private final PermissionsFragment fragment;
    private final Context context;

    public PermissionsModule(PermissionsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * Returns a new presenter on each call, so the injector keeps one and reuses it for the
     * adapter.
     */
    PermissionsPresenter providePresenter() {
        return new PermissionsPresenter(GpsTrackerModule.provideGpsRepository(context), SessionCache.getInstance(context));
    }

    PermissionsAdapter provideAdapter(PermissionsPresenter presenter) {
        return new PermissionsAdapter(presenter, fragment);
    }
}
