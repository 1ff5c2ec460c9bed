/*
 * Adds the toolbar binding on top of the bindings made by BaseActivityFragment_ViewBinding. The
 * constructor lets the parent bind first, and unbind() clears this class's field before handing
 * off to the parent's unbind.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.changePassword;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment_ViewBinding;

import butterknife.internal.Utils;

public class ChangePassActivity_ViewBinding extends BaseActivityFragment_ViewBinding {
  private ChangePassActivity target;

  public ChangePassActivity_ViewBinding(ChangePassActivity target, View view) {
    // The parent binds its fields before the toolbar lookup here.
    super(target, view);

    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ChangePassActivity target = this.target;
    // A repeated unbind throws here, before super.unbind() can run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;

    super.unbind();
  }
}
