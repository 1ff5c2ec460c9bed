/*
 * Sets the fragment's RecyclerView by id from the inflated layout when ButterKnife.bind runs in
 * onCreateView, and nulls it again in unbind.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers.receiverType;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class ChooseReceiverTypeFragment_ViewBinding implements Unbinder {
  private ChooseReceiverTypeFragment target;

  public ChooseReceiverTypeFragment_ViewBinding(ChooseReceiverTypeFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseReceiverTypeFragment target = this.target;
    // unbind works once: target is cleared before the field, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
