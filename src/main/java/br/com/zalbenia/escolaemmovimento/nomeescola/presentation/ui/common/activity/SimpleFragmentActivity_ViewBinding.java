/*
 * Binds the ButterKnife views for SimpleFragmentActivity. The constructor runs the base binding,
 * then looks up the toolbar, FAB and app bar by id and assigns them to the activity's fields.
 * unbind clears those fields before the base unbind and can succeed only once.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import butterknife.internal.Utils;

public class SimpleFragmentActivity_ViewBinding extends BaseActivityFragment_ViewBinding {
    private SimpleFragmentActivity target;

    public SimpleFragmentActivity_ViewBinding(SimpleFragmentActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails when the id is missing or has the wrong type; the string
        // names the field in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mFab = Utils.findRequiredViewAsType(source, R.id.main_fab, "field 'mFab'", FloatingActionButton.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    }

    @Override
    public void unbind() {
        SimpleFragmentActivity target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mFab = null;
        target.mAppBarLayout = null;

        super.unbind();
    }
}
