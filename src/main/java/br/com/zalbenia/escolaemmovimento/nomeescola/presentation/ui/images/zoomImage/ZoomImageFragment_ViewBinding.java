/*
 * Fills ZoomImageFragment's pager and tab layout fields from the fragment's root view, and clears
 * both on unbind, which the fragment calls from onDestroyView.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.zoomImage;

import android.view.View;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.SwipeAbleViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class ZoomImageFragment_ViewBinding implements Unbinder {
  private ZoomImageFragment target;

  public ZoomImageFragment_ViewBinding(ZoomImageFragment target, View source) {
    this.target = target;

    // Each view must exist with the stated class; otherwise binding fails here, naming the field.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.zoom_photo_view_pager, "field 'mViewPager'", SwipeAbleViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.zoom_photo_tab_layout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ZoomImageFragment target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
