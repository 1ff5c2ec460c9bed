/*
 * Butter Knife binding for LoginActivity. After the base binding runs, the constructor looks up
 * the coordinator layout by id, and unbind nulls it before the base unbind. A second unbind throws
 * because the stored target is cleared on the first.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.login;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment_ViewBinding;

import butterknife.internal.Utils;

public class LoginActivity_ViewBinding extends BaseActivityFragment_ViewBinding {
  private LoginActivity activity;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    super(target, source);

    this.activity = target;

    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.details_coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mCoordinatorLayout = null;

    super.unbind();
  }
}
