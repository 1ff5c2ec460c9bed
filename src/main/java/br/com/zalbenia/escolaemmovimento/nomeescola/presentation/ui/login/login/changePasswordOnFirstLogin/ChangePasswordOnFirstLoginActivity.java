/*
 * Hosts ChangePasswordOnFirstLoginFragment in a container layout and passes the launching intent's
 * extras to it unchanged. The fragment reads the user, old password and base URL from those
 * extras, then sets this activity's result and finishes it.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.login.changePasswordOnFirstLogin;

import android.os.Bundle;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;

import butterknife.ButterKnife;

public class ChangePasswordOnFirstLoginActivity extends BaseActivityFragment {

    ChangePasswordOnFirstLoginFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_container_activity);
        ButterKnife.bind(this);
        fragment = ChangePasswordOnFirstLoginFragment.newInstance(getIntent().getExtras());
        addFragment(fragment, R.id.main_activity_fragment_container);
    }
}
