/*
 * Assigns a grade row's name text, header text and divider view to the
 * ChooseGradeAdapter.ViewHolder fields, looking each up by id, and nulls them again on unbind.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.chooseGrade;

import android.view.View;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public final class ChooseGradeAdapter$ViewHolder_ViewBinding implements Unbinder {

    private ChooseGradeAdapter.ViewHolder target;

    @Override
    public void unbind() {
        ChooseGradeAdapter.ViewHolder target = this.target;
        // A second unbind fails here because target was nulled by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mGradeName = null;
        target.mChooseGradeHeader = null;
        target.mDivider = null;
    }

    /**
     * Each lookup throws if its id is missing from the row layout, so a holder never ends up with
     * a null field.
     */
    public ChooseGradeAdapter$ViewHolder_ViewBinding(ChooseGradeAdapter.ViewHolder target, View source) {
        this.target = target;
        target.mGradeName = Utils.findRequiredViewAsType(source, R.id.choose_grade_txt, "field 'mGradeName'", TextView.class);
        target.mChooseGradeHeader = Utils.findRequiredViewAsType(source, R.id.choose_grade_header, "field 'mChooseGradeHeader'", TextView.class);
        // The divider is kept as a plain View because bind only changes its visibility.
        target.mDivider = Utils.findRequiredView(source, R.id.choose_grade_divider, "field 'mDivider'");
    }
}
