/*
 * A settings screen that keeps the account preference disabled until the presenter reports a login
 * result with exactly two clients. onCreate inflates the preferences, builds the injector from the
 * host activity's AppComponent, and then attaches itself to the presenter and asks it to load
 * resources for the selected user. The view is detached in onPause and attached again in onResume,
 * so presenter callbacks reach this fragment only while it is resumed or between onCreate and the
 * first pause.
 */
package ui.preferences;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import config.DebugConfig;
import login.LoginResponse;
import app.di.AppComponent;
import app.presentation.menu.ActivityListener;
import app.presentation.menu.AppInjector;
import app.presentation.menu.ClientSelectionListener;
import app.presentation.menu.ResourcesPresenter;
import app.session.SessionCache;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivity;

import java.util.List;

public class PreferencesFragment extends PreferenceFragment implements ClientSelectionListener {

    /**
     * Nothing in this class assigns it; it is filled by the inject call in onCreate before its
     * first use.
     */
    public ResourcesPresenter presenter;
    private Preference accountPreference;

    @Override
    public void onLoginSuccess(LoginResponse result) {
        if (result != null) {
            List<Client> children = result.getClients();
            // A list of one or three clients leaves the preference disabled. Nothing here disables
            // it again once it has been enabled.
            if (children != null && children.size() == 2) {
                accountPreference.setEnabled(true);
            }
        }
    }

    @Override
    public void onLoginError(Exception e, LoginResponse result) {

    }

    @Override
    public void onLoginStatus(boolean b, String s) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        // findPreference returns null if no preference has this key in R.xml.preferences, and the
        // next line would then throw.
        accountPreference = getPreferenceManager().findPreference(DebugConfig.ACCOUNT_PREFERENCE_KEY);
        accountPreference.setEnabled(false);

        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        AppComponent appComponent = ((BaseActivity) getActivity()).getAppComponent();

        AppInjector.builder()
                .activityListener(new ActivityListener(getActivity()))
                .appComponent(appComponent)
                .build().inject(this);
        // attachView must run after inject, because presenter is null before it.
        presenter.attachView(this);
        // Callbacks may arrive while this fragment is the attached view, and onLoginSuccess needs
        // accountPreference already looked up.
        presenter.loadResources(SessionCache.getInstance(getActivity()).getSelectedUser(), false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching with null keeps the presenter from calling into a paused fragment.
        presenter.attachView(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attachView(this);
    }
}
