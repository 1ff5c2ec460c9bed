/*
 * Wires the header row's views into a HeaderViewHolder and later releases them. The constructor
 * finds the name and icon as typed views and the option card and app-data container as plain
 * Views. unbind nulls all four, and a second unbind throws because the target is already null.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserProfileAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private UserProfileAdapter.HeaderViewHolder target;

  public UserProfileAdapter$HeaderViewHolder_ViewBinding(UserProfileAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mUserName = Utils.findRequiredViewAsType(source, R.id.header_user_name, "field 'mUserName'", TextView.class);
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.header_user_icon, "field 'mUserIcon'", ImageView.class);
    // Plain findRequiredView needs no type check here because both fields are declared as View.
    target.mOptionCardView = Utils.findRequiredView(source, R.id.options_header_card_view, "field 'mOptionCardView'");
    target.mAppDataContainer = Utils.findRequiredView(source, R.id.app_data_item_container, "field 'mAppDataContainer'");
  }

  @Override
  public void unbind() {
    UserProfileAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserName = null;
    target.mUserIcon = null;
    target.mOptionCardView = null;
    target.mAppDataContainer = null;
  }
}
