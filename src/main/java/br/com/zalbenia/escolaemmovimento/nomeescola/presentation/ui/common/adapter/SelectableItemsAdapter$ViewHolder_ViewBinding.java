/*
 * Connects a SelectableItemsAdapter.ViewHolder to the views of its row. The constructor looks up
 * each required view by id in the source view and stores it in the holder's public fields. unbind
 * clears those fields again, and a binding can be unbound only once.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SelectableItemsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectableItemsAdapter.ViewHolder target;

  public SelectableItemsAdapter$ViewHolder_ViewBinding(SelectableItemsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each typed lookup throws an exception naming the field if the id is absent or the view has
    // another type. The row layout must therefore contain all eight ids.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.student_title, "field 'mTitle'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.student_icon, "field 'mIcon'", ImageView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.student_class_name, "field 'mDescription'", TextView.class);
    target.mInitialTitle = Utils.findRequiredViewAsType(source, R.id.student_first_letter, "field 'mInitialTitle'", TextView.class);
    target.mCheckedIcon = Utils.findRequiredViewAsType(source, R.id.student_icon_text, "field 'mCheckedIcon'", ImageView.class);
    target.mIconRl = Utils.findRequiredViewAsType(source, R.id.student_icon_rl, "field 'mIconRl'", RelativeLayout.class);
    // mMainView is looked up without a type check, so any View with this id is accepted.
    target.mMainView = Utils.findRequiredView(source, R.id.main_layout_rl, "field 'mMainView'");
    target.mDescription2 = Utils.findRequiredViewAsType(source, R.id.description2_tvw, "field 'mDescription2'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectableItemsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call fails the check above and throws instead of
    // nulling the fields again.
    this.target = null;

    target.mTitle = null;
    target.mIcon = null;
    target.mDescription = null;
    target.mInitialTitle = null;
    target.mCheckedIcon = null;
    target.mIconRl = null;
    target.mMainView = null;
    target.mDescription2 = null;
  }
}
