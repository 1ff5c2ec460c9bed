/*
 * Connects a header holder to its layout. The constructor finds the user name and icon views, the
 * app banner views, and the list and grid profile containers by id, and stores them on the holder.
 * unbind nulls every one of them so the holder stops pointing into the view tree; the binding
 * keeps the holder only until then, and unbind may run only once.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.navigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class NavigationAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private NavigationAdapter.HeaderViewHolder target;

  public NavigationAdapter$HeaderViewHolder_ViewBinding(NavigationAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // A missing id makes construction fail with a message that names the field, so the nine ids
    // here must match the header layout.
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.header_user_name, "field 'mUserName'", TextView.class);
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.header_user_icon, "field 'mUserIcon'", ImageView.class);
    target.mAppDataContainer = Utils.findRequiredView(source, R.id.app_data_item_container, "field 'mAppDataContainer'");
    target.mAppLogo = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'mAppLogo'", ImageView.class);
    target.mAppNameTxv = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'mAppNameTxv'", TextView.class);
    target.mProfileContainer = Utils.findRequiredView(source, R.id.detail_view_container, "field 'mProfileContainer'");
    target.mGridProfileContainer = Utils.findRequiredView(source, R.id.options_header_card_view, "field 'mGridProfileContainer'");
    target.mProfileName = Utils.findRequiredViewAsType(source, R.id.options_header_user_name, "field 'mProfileName'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.options_header_bottom_divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    NavigationAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is set to null first, so the check above rejects any repeat call.
    this.target = null;

    target.mUserName = null;
    target.mUserIcon = null;
    target.mAppDataContainer = null;
    target.mAppLogo = null;
    target.mAppNameTxv = null;
    target.mProfileContainer = null;
    target.mGridProfileContainer = null;
    target.mProfileName = null;
    target.mDivider = null;
  }
}
