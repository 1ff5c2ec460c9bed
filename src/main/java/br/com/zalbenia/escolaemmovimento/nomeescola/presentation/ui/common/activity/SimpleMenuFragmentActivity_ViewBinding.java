package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import butterknife.internal.Utils;

public class SimpleMenuFragmentActivity_ViewBinding extends BaseActivityFragment_ViewBinding {
  private SimpleMenuFragmentActivity target;

  /**
   * All three views are required. A missing id or wrong type fails here at bind time instead of at
   * first use.
   */
  public SimpleMenuFragmentActivity_ViewBinding(SimpleMenuFragmentActivity target, View source) {
    super(target, source);
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.main_fab, "field 'mFab'", FloatingActionButton.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    final SimpleMenuFragmentActivity target = this.target;
    // Unbinding is allowed once; a second call throws. Own fields are cleared before super.unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mFab = null;
    target.mAppBarLayout = null;

    super.unbind();
  }
}
