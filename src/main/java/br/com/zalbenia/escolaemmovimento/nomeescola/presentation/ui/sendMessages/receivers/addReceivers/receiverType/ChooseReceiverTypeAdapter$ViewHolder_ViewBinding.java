/*
 * Fills the two view fields of a ChooseReceiverTypeAdapter.ViewHolder by id from the item view,
 * and clears them again on unbind. The constructor keeps the holder so that unbind can later null
 * its fields; the holder reaches this class through ButterKnife.bind in its own constructor.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers.receiverType;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class ChooseReceiverTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseReceiverTypeAdapter.ViewHolder target;

  public ChooseReceiverTypeAdapter$ViewHolder_ViewBinding(ChooseReceiverTypeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mActionName = Utils.findRequiredViewAsType(source, R.id.type_receiver_description_text_view, "field 'mActionName'", TextView.class);
    target.mIconNextAction = Utils.findRequiredViewAsType(source, R.id.type_receiver_next_image, "field 'mIconNextAction'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChooseReceiverTypeAdapter.ViewHolder target = this.target;
    // Target is cleared before the fields, so a second unbind call finds null and throws instead
    // of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionName = null;
    target.mIconNextAction = null;
  }
}
