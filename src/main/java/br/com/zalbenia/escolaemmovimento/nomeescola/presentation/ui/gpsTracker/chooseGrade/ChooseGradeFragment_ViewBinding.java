/*
 * Looks up the toolbar and recycler view by id and assigns them to the fragment's fields, throwing
 * if either is missing from the layout. unbind nulls both fields and can run only once.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.chooseGrade;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public final class ChooseGradeFragment_ViewBinding implements Unbinder {

    private ChooseGradeFragment target;

    @Override
    public void unbind() {
        ChooseGradeFragment target = this.target;
        // A second unbind fails here because the first one nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mToolbar = null;
        target.mRecyclerView = null;
    }

    /**
     * Runs when ChooseGradeFragment.onCreateView calls ButterKnife.bind, before setupToolbar and
     * setupRecyclerView read these fields.
     */
    public ChooseGradeFragment_ViewBinding(ChooseGradeFragment target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }
}
