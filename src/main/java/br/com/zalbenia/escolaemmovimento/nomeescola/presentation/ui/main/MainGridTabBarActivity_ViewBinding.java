/*
 * Wires a MainGridTabBarActivity to its layout. The constructor looks up the tab layout and two
 * container views by id, failing if any is missing. It also copies a menu string array, a
 * multi-login flag and a default tab position from resources into the activity's fields. unbind
 * clears only the view fields before delegating to the base binding.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main;

import android.content.res.Resources;
import android.view.View;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import com.google.android.material.tabs.TabLayout;

import butterknife.internal.Utils;

public class MainGridTabBarActivity_ViewBinding extends MainBaseActivity_ViewBinding {
  private MainGridTabBarActivity target;

  public MainGridTabBarActivity_ViewBinding(MainGridTabBarActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_fragments, "field 'mTabLayout'", TabLayout.class);
    target.mContainer = Utils.findRequiredView(source, R.id.main_activity_fragment_container, "field 'mContainer'");
    target.mTabContainer = Utils.findRequiredView(source, R.id.tab_layout_container, "field 'mTabContainer'");

    Resources res = source.getContext().getResources();
    target.mStaticMenus = res.getStringArray(R.array.grid_view_menu);
    target.mAllowMultiLogin = res.getBoolean(R.bool.allow_multi_login);
    target.mTabBarDefaultPosition = res.getInteger(R.integer.menu_grid_default_position);
  }

  @Override
  public void unbind() {
    MainGridTabBarActivity target = this.target;
    // Nulling target first makes a second unbind call throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mContainer = null;
    target.mTabContainer = null;

    super.unbind();
  }
}
