/*
 * Shows a preferences screen: it inflates a container layout, binds the toolbar, puts a
 * PreferencesFragment in the container and titles the toolbar from a string resource, while the
 * hardware menu key is swallowed.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.preferences;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.widget.Toolbar;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import ui.preferences.PreferencesFragment;

public class PreferencesActivity extends BaseActivityFragment {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_activity);
        // Must follow setContentView, because mToolbar is looked up in the inflated layout.
        ButterKnife.bind(this);

        getFragmentManager().beginTransaction()
                .replace(R.id.main_activity_fragment_container, new PreferencesFragment())
                .commit();

        String preferencesName = getResources().getString(R.string.action_bar_preferences_name);
        setupToolbar(preferencesName, mToolbar, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Block menu hardware button
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Returning true consumes the key, so the superclass never handles the menu press.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
