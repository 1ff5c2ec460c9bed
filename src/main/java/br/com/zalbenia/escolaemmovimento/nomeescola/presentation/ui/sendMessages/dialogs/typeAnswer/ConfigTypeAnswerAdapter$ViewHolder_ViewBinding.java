/*
 * Fills the public view fields of a ConfigTypeAnswerAdapter.ViewHolder from an inflated item view
 * using ButterKnife lookups, and clears them again on unbind. All lookups happen once, in the
 * constructor. unbind may run only once: a second call finds target already null and throws
 * IllegalStateException.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.dialogs.typeAnswer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public final class ConfigTypeAnswerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConfigTypeAnswerAdapter.ViewHolder target;

  public ConfigTypeAnswerAdapter$ViewHolder_ViewBinding(ConfigTypeAnswerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source, and the description string
    // names the field in that error. The AsType variants also cast to the given class.
    target.mSectionContainer = Utils.findRequiredView(source, R.id.config_answers_section_container, "field 'mSectionContainer'");
    target.mSectionTitle = Utils.findRequiredViewAsType(source, R.id.config_answers_section_txt, "field 'mSectionTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.config_answers_description_txt, "field 'mDescription'", TextView.class);
    target.mValueTxt = Utils.findRequiredViewAsType(source, R.id.config_answers_value_txt, "field 'mValueTxt'", TextView.class);
    target.mAnswerIndicationImage = Utils.findRequiredViewAsType(source, R.id.config_answers_image, "field 'mAnswerIndicationImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ConfigTypeAnswerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail at the null check.
    this.target = null;

    target.mSectionContainer = null;
    target.mSectionTitle = null;
    target.mDescription = null;
    target.mValueTxt = null;
    target.mAnswerIndicationImage = null;
  }
}
