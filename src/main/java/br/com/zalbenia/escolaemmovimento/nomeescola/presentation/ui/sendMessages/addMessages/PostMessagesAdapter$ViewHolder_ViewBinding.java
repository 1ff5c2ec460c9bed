/*
 * Binds the message-fields row of PostMessagesAdapter.ViewHolder. It fills the holder's add
 * button, recipient label, title and body inputs and receiver-count label from the row by id.
 * Clicks on the add button go to onClickAddReceivers, and clicks on the recipient label go to
 * onClickEditReceivers. unbind undoes all of this one time, and calling it again throws
 * IllegalStateException.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.addMessages;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class PostMessagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PostMessagesAdapter.ViewHolder target;

  private View addUsersButtonView;

  private View toListView;

  public PostMessagesAdapter$ViewHolder_ViewBinding(final PostMessagesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Both clickable views are fetched as a plain View, cast into the field and also remembered in
    // their own field, so unbind can detach the listener later.
    view = Utils.findRequiredView(source, R.id.add_students_button, "field 'mAddUsersButton' and method 'onClickAddReceivers'");
    target.mAddUsersButton = Utils.castView(view, R.id.add_students_button, "field 'mAddUsersButton'", ImageButton.class);
    addUsersButtonView = view;
    // Each click passes through a DebouncingOnClickListener, which filters rapid repeat taps
    // before calling the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddReceivers();
      }
    });
    view = Utils.findRequiredView(source, R.id.post_message_to_edit, "field 'mToList' and method 'onClickEditReceivers'");
    target.mToList = Utils.castView(view, R.id.post_message_to_edit, "field 'mToList'", TextView.class);
    toListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEditReceivers();
      }
    });
    // The remaining three views take no click handlers, so each is looked up and cast in a single
    // call.
    target.mTitleMessage = Utils.findRequiredViewAsType(source, R.id.post_message_title, "field 'mTitleMessage'", EditText.class);
    target.mMessageBody = Utils.findRequiredViewAsType(source, R.id.post_message_body, "field 'mMessageBody'", EditText.class);
    target.mNumberSelectedReceiverTxv = Utils.findRequiredViewAsType(source, R.id.post_message_selected_users_number, "field 'mNumberSelectedReceiverTxv'", TextView.class);
  }

  @Override
  public void unbind() {
    PostMessagesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddUsersButton = null;
    target.mToList = null;
    target.mTitleMessage = null;
    target.mMessageBody = null;
    target.mNumberSelectedReceiverTxv = null;

    // Listeners are removed through the saved views because the holder's fields were just cleared.
    addUsersButtonView.setOnClickListener(null);
    addUsersButtonView = null;
    toListView.setOnClickListener(null);
    toListView = null;
  }
}
