/*
 * When constructed, finds each required view of the answer-type row by id and stores it into the
 * holder's fields. It fails at once if any id is missing or has the wrong type. unbind releases
 * the holder.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.dialogs.typeAnswerDialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the answer-type row's views to TypeAnswerDialogAdapter.ViewHolder (what ButterKnife's
 * processor would generate for the Kotlin holder).
 */
public class TypeAnswerDialogAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TypeAnswerDialogAdapter.ViewHolder target;

    public TypeAnswerDialogAdapter$ViewHolder_ViewBinding(TypeAnswerDialogAdapter.ViewHolder target, View source) {
        this.target = target;

        // The section container stays a plain View; findRequiredViewAsType casts the other fields
        // to their widget types.
        target.mSectionContainer = Utils.findRequiredView(source, R.id.config_answers_section_container, "field 'mSectionContainer'");
        target.mSectionTitle = Utils.findRequiredViewAsType(source, R.id.config_answers_section_txt, "field 'mSectionTitle'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.config_answers_description_txt, "field 'mDescription'", TextView.class);
        target.mValueTxt = Utils.findRequiredViewAsType(source, R.id.config_answers_value_txt, "field 'mValueTxt'", TextView.class);
        target.mAnswerIndicationImage = Utils.findRequiredViewAsType(source, R.id.config_answers_image, "field 'mAnswerIndicationImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        TypeAnswerDialogAdapter.ViewHolder target = this.target;
        // A second unbind throws. Unbinding only drops this object's reference and leaves the
        // holder's view fields set.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    }
}
