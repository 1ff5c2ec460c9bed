/*
 * Connects a grid menu holder to its item layout and to resource values. The constructor finds
 * each required child view by id in the root view and assigns it to the holder's field. It then
 * reads the icon-painting flag, the local-names flag and the cell span from the resources of the
 * view's context. unbind drops only the view references; the three resource values are primitives
 * and keep their values.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.navigation;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class NavigationAdapter$GridViewHolder_ViewBinding implements Unbinder {
  private NavigationAdapter.GridViewHolder target;

  public NavigationAdapter$GridViewHolder_ViewBinding(NavigationAdapter.GridViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once, with a message naming the field, when its id is missing from the
    // inflated layout, so the layout must keep all nine ids.
    target.mCardView = Utils.findRequiredView(source, R.id.navigation_item_card_view, "field 'mCardView'");
    target.mLocalIcon = Utils.findRequiredViewAsType(source, R.id.navigation_item_icon, "field 'mLocalIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.navigation_item_title, "field 'mTitle'", TextView.class);
    target.mIconContainer = Utils.findRequiredView(source, R.id.navigation_item_icon_rl, "field 'mIconContainer'");
    target.mTextImage = Utils.findRequiredViewAsType(source, R.id.navigation_item_icon_text, "field 'mTextImage'", TextView.class);
    target.mBadgeUnreadNumber = Utils.findRequiredViewAsType(source, R.id.navigation_badge, "field 'mBadgeUnreadNumber'", TextView.class);
    target.mNavNext = Utils.findRequiredView(source, R.id.navigation_item_see_more, "field 'mNavNext'");
    target.mBadgeContainer = Utils.findRequiredView(source, R.id.navigation_show_more_view, "field 'mBadgeContainer'");
    target.mCustomImage = Utils.findRequiredViewAsType(source, R.id.navigation_item_image, "field 'mCustomImage'", ImageView.class);
    Resources res = source.getContext().getResources();
    target.mChangeColorIcons = res.getBoolean(R.bool.grid_paint_icons);
    target.mUseLocalNamesForMenus = res.getBoolean(R.bool.use_local_names_for_menus);
    target.mGridCellSpan = res.getInteger(R.integer.grid_cell_span);
  }

  @Override
  public void unbind() {
    NavigationAdapter.GridViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call throw instead of running
    // twice.
    this.target = null;

    target.mCardView = null;
    target.mLocalIcon = null;
    target.mTitle = null;
    target.mIconContainer = null;
    target.mTextImage = null;
    target.mBadgeUnreadNumber = null;
    target.mNavNext = null;
    target.mBadgeContainer = null;
    target.mCustomImage = null;
  }
}
