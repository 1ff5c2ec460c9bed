/*
 * Wires the four views of a client row into a ClientsViewHolder and later clears them. The
 * constructor looks each view up by id in the row's root view and casts it to the field's type.
 * unbind nulls the same fields and may run only once per binding, because a second call finds the
 * target already cleared and throws.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserProfileAdapter$ClientsViewHolder_ViewBinding implements Unbinder {
  private UserProfileAdapter.ClientsViewHolder target;

  public UserProfileAdapter$ClientsViewHolder_ViewBinding(UserProfileAdapter.ClientsViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when the id is missing from the
    // layout or the view has another type.
    target.mClientName = Utils.findRequiredViewAsType(source, R.id.user_profile_child_item_title, "field 'mClientName'", TextView.class);
    target.mClientTeam = Utils.findRequiredViewAsType(source, R.id.user_profile_child_item_description, "field 'mClientTeam'", TextView.class);
    target.mClientIcon = Utils.findRequiredViewAsType(source, R.id.user_profile_child_item_icon, "field 'mClientIcon'", ImageView.class);
    target.mClientIconName = Utils.findRequiredViewAsType(source, R.id.user_profile_child_item_icon_text, "field 'mClientIconName'", TextView.class);
  }

  @Override
  public void unbind() {
    UserProfileAdapter.ClientsViewHolder target = this.target;
    // Clearing this.target on the first call is what makes this check catch a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClientName = null;
    target.mClientTeam = null;
    target.mClientIcon = null;
    target.mClientIconName = null;
  }
}
