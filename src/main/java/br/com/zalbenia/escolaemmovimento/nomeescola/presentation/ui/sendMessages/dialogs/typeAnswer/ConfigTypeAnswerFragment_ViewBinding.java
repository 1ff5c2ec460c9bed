/*
 * Binds ConfigTypeAnswerFragment's RecyclerView and loads its send_message_type_answer typed array
 * through the source view's resources. unbind clears only the RecyclerView reference, so the typed
 * array stays on the fragment. A second unbind throws IllegalStateException.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.dialogs.typeAnswer;

import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public final class ConfigTypeAnswerFragment_ViewBinding implements Unbinder {
  private ConfigTypeAnswerFragment target;

  public ConfigTypeAnswerFragment_ViewBinding(ConfigTypeAnswerFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);

    Resources res = source.getContext().getResources();
    // Resources come from the source view's context, so the array follows that context's
    // configuration.
    target.mTypeAnswersArray = res.obtainTypedArray(R.array.send_message_type_answer);
  }

  @Override
  public void unbind() {
    ConfigTypeAnswerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
