/*
 * Hosts a change-password screen and offers a static entry point for reaching it. onCreate
 * inflates a container layout, binds the toolbar, puts a new ChangePasswordFragment into the
 * container and then sets the toolbar title. openChangePassword chooses between starting this
 * activity and opening an external URL taken from the login response.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.changePassword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;

import app.media.AppUtils;
import app.password.ChangePasswordFragment;
import login.LoginResponse;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ChangePassActivity extends BaseActivityFragment {

  @BindView(R.id.toolbar) public Toolbar mToolbar;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_container_activity);
    // Binding must come before setupToolbar, since mToolbar is null until then.
    ButterKnife.bind(this);
    addFragment(ChangePasswordFragment.newInstance(),  R.id.main_activity_fragment_container);
    String title = getResources().getString(R.string.change_password_activity_title);
    setupToolbar(title, mToolbar, false);
  }

  public static void openChangePassword(Context context, LoginResponse loginResponse) {

    // A null login response yields a null url, which then goes through the same blank check.
    String url = loginResponse != null ? loginResponse.getChangePasswordUrl() : null;

    // When the URL is blank, the in-app screen is started; otherwise the URL is handed to
    // AppUtils.openUrl.
    if (AppUtils.isBlank(url)) {
      context.startActivity(new Intent(context, ChangePassActivity.class));
    } else {
      AppUtils.openUrl(context, url);
    }
  }
}
