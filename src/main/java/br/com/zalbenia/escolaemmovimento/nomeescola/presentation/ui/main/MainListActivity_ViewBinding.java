/*
 * Wires a MainListActivity to its layout on top of the base binding: three required views are cast
 * into its fields, and clicks on the floating button are forwarded to onClickFab. unbind nulls the
 * target first, so a second call throws, then clears the fields, detaches the click listener and
 * delegates to the base.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainListActivity_ViewBinding extends MainBaseActivity_ViewBinding {
  private MainListActivity target;

  private View fabView;

  public MainListActivity_ViewBinding(MainListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.main_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mBannerImage = Utils.findRequiredViewAsType(source, R.id.banner_image, "field 'mBannerImage'", ImageView.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    View view = Utils.findRequiredView(source, R.id.main_fab, "method 'onClickFab'");
    // Kept so that unbind can remove the listener later.
    fabView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after a previous one, so a burst
    // of rapid taps triggers onClickFab once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFab();
      }
    });
  }

  @Override
  public void unbind() {
    MainListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBannerImage = null;
    target.mCollapsingToolbarLayout = null;

    fabView.setOnClickListener(null);
    fabView = null;

    super.unbind();
  }
}
