/*
 * Binds the view pager and tab layout into the activity's fields after the base binding, failing
 * if either required view is missing or has the wrong type. unbind clears them once and then lets
 * the base clear its own fields.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class MainTabActivity_ViewBinding extends MainBaseActivity_ViewBinding {
    private MainTabActivity activity;

    public MainTabActivity_ViewBinding(MainTabActivity activity, View view) {
        super(activity, view);

        this.activity = activity;

        activity.mVPager = Utils.findRequiredViewAsType(view, R.id.view_pager_fragments, "field 'mVPager'", ViewPager.class);
        activity.mTabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout_fragments, "field 'mTabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        MainTabActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The reference is cleared first so that a second unbind throws instead of clearing again.
        this.activity = null;

        activity.mVPager = null;
        activity.mTabLayout = null;

        super.unbind();
    }
}
