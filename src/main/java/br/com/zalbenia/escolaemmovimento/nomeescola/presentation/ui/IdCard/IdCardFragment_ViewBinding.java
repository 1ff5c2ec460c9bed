/*
 * Binds IdCardFragment's pager field to the id_card_view_pager view found under the given root,
 * and unbind clears it again. A second unbind throws IllegalStateException because the target
 * reference is already null.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.IdCard;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

public class IdCardFragment_ViewBinding implements Unbinder {

    private IdCardFragment target;

    public IdCardFragment_ViewBinding(IdCardFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_card_view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        IdCardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
    }
}
